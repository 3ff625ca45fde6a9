package be.weltedex.data.model.response.payment

import android.content.Context
import android.os.Parcelable
import be.weltedex.R
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A payment setting of a workspace or group: one payment type and the order modes it may be used
 * for.
 */
@Parcelize
@Serializable
data class PaymentMethod(
    @SerialName("id") val id: Long? = null,
    /** TYPE_ONLINE, TYPE_CASH or TYPE_INVOICE. An online setting also needs an apiToken. */
    @SerialName("type") val type: Int? = null,
    @SerialName("takeout") val takeout: Boolean = false,
    @SerialName("delivery") val delivery: Boolean = false,
    /** Usable for group orders. */
    @SerialName("in_house") val inHouse: Boolean = false,
    @SerialName("api_token") val apiToken: String? = null,
    /** The choices to show, built on the device; empty until createMethods runs. */
    @Transient var methods: List<PaymentMethodItem> = emptyList(),
) : Parcelable {

    /**
     * Fills methods in place with the single choice this setting offers, named in the current
     * language. Calling it again replaces the list.
     */
    fun createMethods(context: Context) {
        // type and paymentMethodType both take the setting's type. name is null when type is null
        // or is not one of the three constants.
        methods = listOf(
            PaymentMethodItem(
                type = type,
                paymentMethodType = type,
                settingPaymentId = id,
                name = type?.getTextPaymentMethod(context),
            )
        )
    }

    /**
     * These are the values held by type and paymentMethodType. getTextPaymentMethod has a name
     * only for these.
     */
    companion object {
        /** Paid online through the payment link; free orders of this type are placed directly. */
        const val TYPE_ONLINE = 0
        const val TYPE_CASH = 2
        const val TYPE_INVOICE = 3
    }
}

/**
 * The display name of a payment method value, as stored on an order. Values other than
 * TYPE_ONLINE, TYPE_CASH and TYPE_INVOICE give null.
 */
fun Int.getTextPaymentMethod(context: Context): String? = when (this) {
    // getString resolves the text in the device's current language.
    PaymentMethod.TYPE_ONLINE -> context.getString(R.string.text_payment_method_online)
    PaymentMethod.TYPE_CASH -> context.getString(R.string.text_payment_method_cash)
    PaymentMethod.TYPE_INVOICE -> context.getString(R.string.text_payment_method_invoice)
    else -> null
}
