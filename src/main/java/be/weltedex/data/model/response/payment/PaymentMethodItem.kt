package be.weltedex.data.model.response.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One payment choice shown in the cart, made from a PaymentMethod by createMethods.
 */
@Parcelize
@Serializable
data class PaymentMethodItem(
    /** Which choice this is; picking a choice of the same type again is ignored. */
    @SerialName("type") val type: Int? = null,
    /** The value sent as the order's payment method (see getTextPaymentMethod). */
    @SerialName("payment_method_type") val paymentMethodType: Int? = null,
    /** Id of the PaymentMethod setting this choice came from, sent with the order. */
    @SerialName("setting_payment_id") val settingPaymentId: Long? = null,
    /** Display name. */
    @SerialName("name") val name: String? = null,
) : Parcelable
