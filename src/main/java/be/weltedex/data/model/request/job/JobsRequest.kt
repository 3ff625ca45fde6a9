package be.weltedex.data.model.request.job

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A job application sent from the jobs form; the server answers with the stored application.
 */
@Parcelize
@Serializable
data class JobsRequest(
    @SerialName("full_name") val fullName: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("phone") val phone: String? = null,
    @SerialName("message") val message: String? = null,
) : Parcelable
