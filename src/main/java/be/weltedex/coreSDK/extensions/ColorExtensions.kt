package be.weltedex.coreSDK.extensions

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * A colour from the server's text ("#FF5722", "FF5722" or "#80FF5722"); null for a missing, empty
 * or unreadable text.
 */
fun stringToColor(color: String?): Int? {
    val text = color?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // A missing "#" is added first. parseColor throws on unreadable text, which becomes null here.
    return runCatching { Color.parseColor(if (text.startsWith("#")) text else "#$text") }.getOrNull()
}

/**
 * The colour the theme gives the attribute [attr], such as android.R.attr.colorPrimary. An
 * attribute the theme lacks, or that holds something other than a colour, gives light grey.
 */
fun Context.getMaterialColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return Color.LTGRAY
    // A literal colour in the theme is returned as it is; otherwise the attribute refers to a
    // colour resource, which is looked up.
    if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) return value.data
    // getColor throws for a resourceId that is no colour, including 0, so the result is light
    // grey.
    return runCatching { ContextCompat.getColor(this, value.resourceId) }.getOrDefault(Color.LTGRAY)
}
