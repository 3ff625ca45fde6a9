package be.weltedex.data.model.response.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to registering this device for push messages, echoing what was registered.
 */
@Parcelize
@Serializable
data class RegisterNotify(
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("token") val token: String? = null,
    @SerialName("type") val type: Int? = null,
) : Parcelable
