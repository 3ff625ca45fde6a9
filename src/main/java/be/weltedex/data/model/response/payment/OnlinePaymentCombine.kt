package be.weltedex.data.model.response.payment

import android.os.Parcelable
import be.weltedex.data.model.response.history.History
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The result of placing an online order: the created order and, unless the order needs no
 * payment, the link to pay it.
 */
@Parcelize
@Serializable
data class OnlinePaymentCombine(
    @SerialName("order_detail") val orderDetail: History = History(),
    @SerialName("payment_links") val paymentLinks: PaymentLinks? = null,
) : Parcelable
