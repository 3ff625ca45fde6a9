package be.weltedex.data.model.response.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A refreshed access token.
 */
@Parcelize
@Serializable
data class TokenResponse(
    @SerialName("token") val token: String? = null,
    /** How long the token stays valid, in seconds; toMillisecond turns it into milliseconds. */
    @SerialName("token_life_time") val tokenLifeTime: Long? = null,
) : Parcelable
