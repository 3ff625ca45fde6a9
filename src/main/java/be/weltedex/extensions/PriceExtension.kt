/*
 * Formats a nullable amount as a price string, returning null for a null amount.
 */
package be.weltedex.extensions

import android.content.Context

import be.weltedex.R

import kotlin.math.abs

fun Double?.showPrice(context: Context): String? {
    if (null != this) {
        // Negative amounts use the sub-price format with the absolute value, so -2.5 is formatted
        // with 2.5.
        return when (this < 0.0) {
            true -> context.getString(R.string.format_sub_price, abs(this))
            false -> context.getString(R.string.format_price, this)
        }
    }
    return null
}
