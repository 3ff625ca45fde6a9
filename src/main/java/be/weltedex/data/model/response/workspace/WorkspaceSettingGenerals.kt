package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A workspace's general settings.
 */
@Parcelize
@Serializable
data class WorkspaceSettingGenerals(
    /** Brand colour as a hex string such as "#ECB85A"; the template theme is built from it. */
    @SerialName("primary_color") val primaryColor: String? = null,
) : Parcelable
