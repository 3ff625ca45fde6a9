package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The look of a template app for one workspace.
 */
@Parcelize
@Serializable
data class WorkSpaceTemplateSetting(
    /** The theme mode, stored under "template.theme.mode" for BaseFragment.loadingTheme. */
    @SerialName("theme") val theme: Int? = null,
) : Parcelable
