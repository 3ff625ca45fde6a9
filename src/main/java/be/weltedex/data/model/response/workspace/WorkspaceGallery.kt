package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One image of a workspace's gallery.
 */
@Parcelize
@Serializable
data class WorkspaceGallery(
    @SerialName("full_path") val fullPath: String? = null,
) : Parcelable
