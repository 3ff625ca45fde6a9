package be.weltedex.coreSDK.request.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The envelope every API answer comes in. The payload is in data; on a failure success is false,
 * message holds the text for the user and code the application error code (see
 * `AppConstant.ServerErrorCode`), which end up in [Resource.Error].
 */
@Serializable
data class ApiResponseBound<T>(
    @SerialName("success") val success: Boolean? = null,
    @SerialName("message") val message: String? = null,
    @SerialName("code") val code: Int? = null,
    @SerialName("data") val data: T? = null,
)
