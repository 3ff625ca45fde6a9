package be.weltedex.data.model.response.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to a password reset.
 */
@Parcelize
@Serializable
data class ChangePasswordRP(
    @SerialName("message") val message: String? = null,
) : Parcelable
