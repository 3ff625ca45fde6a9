package be.weltedex.data.model.response.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The stored Firebase push token of this device. token comes first because callers replace it
 * with `copy(newToken)`.
 */
@Parcelize
@Serializable
data class FcmRegister(
    @SerialName("token") val token: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
) : Parcelable
