package be.weltedex.data.model.response.meta

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Current state of a workspace.
 */
@Parcelize
@Serializable
data class Meta(
    /** True while the workspace is closed; the job form is disabled then. */
    @SerialName("is_closed_now") val isClosedNow: Boolean = false,
) : Parcelable
