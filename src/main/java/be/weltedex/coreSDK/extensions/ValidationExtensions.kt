package be.weltedex.coreSDK.extensions

import android.util.Patterns

/** True for an e-mail address such as "jan@example.be". */
val String.isEmail: Boolean
    get() = Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

/**
 * True for a phone number as the phone fields write it: an optional leading "+", then 8 to 15
 * digits, which may be split by spaces, "/", ".", "-" or brackets ("+32 470/12.34.56").
 */
val String.isPhone: Boolean
    get() {
        val text = trim()
        if (!Regex("""\+?[0-9 /.\-()]+""").matches(text)) return false
        // Only digits are counted, so separators do not change the length: "+32 470/12.34.56" has
        // 11 digits.
        return text.count { it.isDigit() } in 8..15
    }
