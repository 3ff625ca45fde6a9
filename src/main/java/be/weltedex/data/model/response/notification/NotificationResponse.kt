package be.weltedex.data.model.response.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One message in the user's inbox.
 */
@Parcelize
@Serializable
data class NotificationResponse(
    @SerialName("id") val id: Long? = null,
) : Parcelable
