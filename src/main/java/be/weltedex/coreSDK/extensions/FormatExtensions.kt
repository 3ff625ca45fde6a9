package be.weltedex.coreSDK.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Rounds a money amount to whole cents, halves away from zero: 1.005 gives 1.01 and 1.8 stays 1.8.
 * Goes through the decimal text of the double, so 0.1 + 0.2 gives 0.3.
 */
fun Double.roundPrice(): Double {
    if (isNaN() || isInfinite()) return this
    return BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()
}

/**
 * Formats the date for a request ("yyyy-MM-dd" by default, e.g. "2024-05-01") or for display
 * with another [format]; month and day names follow the device language. A null date gives "".
 */
fun LocalDate?.textFormatRequest(format: String = "yyyy-MM-dd"): String {
    if (this == null) return ""
    return this.format(DateTimeFormatter.ofPattern(format, Locale.getDefault()))
}

/**
 * Formats [time] with [pattern], e.g. "dd/MM/yyyy" or "HH:mm", in the device language.
 */
fun textFormatRequest(time: LocalDateTime, pattern: String): String =
    time.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))

/** A duration the server gives in seconds, in milliseconds. */
fun Long.toMillisecond(): Long = this * 1000
