package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import be.weltedex.data.model.response.Restaurant
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The short form of a workspace that is nested in other responses (an option's workspace, for
 * example). The full form is Restaurant.
 */
@Parcelize
@Serializable
data class Workspace(
    @SerialName("name") val name: String? = null,
    @SerialName("galleries") val galleries: List<WorkspaceGallery>? = null,
) : Parcelable

/**
 * Path of the first gallery image, or null when the gallery is missing or empty.
 */
fun Workspace.firstGalleryPath(): String? = galleries?.firstOrNull()?.fullPath

/**
 * The same for a full Restaurant, for responses that nest the full form.
 */
fun Restaurant.firstGalleryPath(): String? = galleries?.firstOrNull()?.fullPath
