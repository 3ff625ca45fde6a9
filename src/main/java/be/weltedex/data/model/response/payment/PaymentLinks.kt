package be.weltedex.data.model.response.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where to pay an online order; the cart opens url in an external app.
 */
@Parcelize
@Serializable
data class PaymentLinks(
    @SerialName("url") val url: String = "",
) : Parcelable
