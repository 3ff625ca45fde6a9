package be.weltedex.data.model.request.order

import android.content.Context
import be.weltedex.R

/**
 * Order payment status codes; getTextPaymentStatus gives null for anything outside 1 to 5.
 */
private const val PAYMENT_STATUS_PENDING = 1
private const val PAYMENT_STATUS_PAID = 2
private const val PAYMENT_STATUS_CANCELLED = 3
private const val PAYMENT_STATUS_FAILED = 4
private const val PAYMENT_STATUS_EXPIRED = 5

/**
 * The text for an order's payment status: 1 pending, 2 paid, 3 cancelled, 4 failed, 5 expired.
 * Any other value gives null, and the order detail then shows the row without a value.
 */
fun Int.getTextPaymentStatus(context: Context): String? = when (this) {
    PAYMENT_STATUS_PENDING -> context.getString(R.string.text_payment_status_pending)
    PAYMENT_STATUS_PAID -> context.getString(R.string.text_payment_status_paid)
    PAYMENT_STATUS_CANCELLED -> context.getString(R.string.text_payment_status_cancelled)
    PAYMENT_STATUS_FAILED -> context.getString(R.string.text_payment_status_failed)
    PAYMENT_STATUS_EXPIRED -> context.getString(R.string.text_payment_status_expired)
    else -> null
}
