package be.weltedex.data.model.request.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body that changes the payment method of an existing order; the same two payment fields as
 * in [OrderRQ].
 */
@Serializable
data class OrderPaymentMethodRQ(
    @SerialName("payment_method") val paymentMethod: Int? = null,
    @SerialName("setting_payment_id") val settingPaymentId: Long? = null,
)
