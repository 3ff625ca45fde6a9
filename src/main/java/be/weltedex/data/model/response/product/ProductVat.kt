package be.weltedex.data.model.response.product

import android.os.Parcelable
import be.weltedex.config.PickUpOptionsType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product's VAT rates, in percent, which differ by how the order is received.
 */
@Parcelize
@Serializable
data class ProductVat(
    @SerialName("take_out") val takeOut: Double? = null,
    @SerialName("delivery") val delivery: Double? = null,
) : Parcelable

/**
 * The rate for a PickUpOptionsType value: delivery for Delivery, take-out for everything else. A
 * group order does not say here whether it is delivered, so it gets the take-out rate.
 */
fun ProductVat.getVatByOrderType(orderType: Int): Double? = when (orderType) {
    // Only Delivery picks the delivery rate. TakeAway, a group order or any unknown value falls
    // back to takeOut, and either rate may be null.
    PickUpOptionsType.Delivery.value -> delivery
    else -> takeOut
}
