package be.weltedex.data.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The contact form sent to a restaurant from the product screen; the server answers with the
 * stored form.
 */
@Parcelize
@Serializable
data class ContactRQ(
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("phone") val phoneNumber: String? = null,
    @SerialName("company_name") val companyName: String? = null,
    @SerialName("city") val city: String? = null,
    @SerialName("note") val note: String? = null,
) : Parcelable
