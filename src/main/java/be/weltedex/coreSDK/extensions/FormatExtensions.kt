package be.weltedex.coreSDK.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Locale

/**
 * Rounds a money amount to whole cents, halves away from zero: 1.005 gives 1.01 and 1.8 stays 1.8.
 * Goes through the decimal text of the double, so 0.1 + 0.2 gives 0.3.
 */
fun Double.roundPrice(): Double {
    // NaN and infinity have no decimal form and would make BigDecimal throw, so they are returned
    // unchanged.
    if (isNaN() || isInfinite()) return this
    // valueOf uses the double's shortest decimal text, so 1.005 is read as 1.005 and not as the
    // slightly smaller binary value, which would round down to 1.00.
    return BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()
}

/**
 * Formats the date for a request ("yyyy-MM-dd" by default, e.g. "2024-05-01") or for display
 * with another [format]; month and day names follow the device language. A null date gives "".
 */
fun LocalDate?.textFormatRequest(format: String = "yyyy-MM-dd"): String {
    if (this == null) return ""
    // An invalid pattern throws IllegalArgumentException, and a pattern with time fields such as
    // "HH" throws on a LocalDate.
    return this.format(DateTimeFormatter.ofPattern(format, Locale.getDefault()))
}

/**
 * Formats [time] with [pattern], e.g. "dd/MM/yyyy" or "HH:mm", in the device language.
 */
fun textFormatRequest(time: LocalDateTime, pattern: String): String =
    time.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))

/** A duration the server gives in seconds, in milliseconds. */
fun Long.toMillisecond(): Long = this * 1000

/** A day at the start of that day in the device's time zone, in milliseconds since the epoch. */
fun LocalDate.toMillisecond(): Long = atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * Formats a date, or a date and time, for display ("dd/MM/yyyy" by default, e.g. "31/12/2030")
 * in the device language. A null value gives "".
 */
fun TemporalAccessor?.textFormatDisplay(format: String = "dd/MM/yyyy"): String {
    if (this == null) return ""
    // The pattern must suit the value: "HH:mm" on a LocalDate, or "dd/MM/yyyy" on a LocalTime,
    // throws.
    return DateTimeFormatter.ofPattern(format, Locale.getDefault()).format(this)
}

/**
 * The day of a server date text ("2026-12-24 00:00:00", "2026-12-24T00:00:00" or "2026-12-24");
 * null when it does not start with a date.
 */
fun String.toDate(): LocalDate? = runCatching { LocalDate.parse(trim().take(10)) }.getOrNull()

/** A time of day from "12:30" or "12:30:00"; null when the text is no time. */
fun String.toLocalTime(): LocalTime? = runCatching { LocalTime.parse(trim()) }.getOrNull()

/** The time as the server takes it in a request, "HH:mm" by default (e.g. "12:30"). */
fun LocalTime.formatToString(format: String = "HH:mm"): String =
    this.format(DateTimeFormatter.ofPattern(format, Locale.getDefault()))
