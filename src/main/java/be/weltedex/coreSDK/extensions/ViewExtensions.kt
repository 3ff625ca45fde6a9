package be.weltedex.coreSDK.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import kotlin.math.roundToInt

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shown when [isVisible], gone otherwise. */
fun View.setVisibility(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** Invisible (still taking its space) when [isInvisible], shown otherwise. */
fun View.setInvisibility(isInvisible: Boolean) {
    visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

/**
 * A click listener that ignores taps coming less than [debounceMillis] after the last one it
 * passed on, so a quick double tap runs [action] once.
 */
fun View.setOnClickListener(debounceMillis: Long, action: (View) -> Unit) {
    // Each call has its own lastClick, so the debounce is never shared between views or listeners.
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // 0 means no tap has passed yet. elapsedRealtime is not affected by changes to the wall
        // clock, so the gap cannot go negative.
        if (lastClick != 0L && now - lastClick < debounceMillis) return@setOnClickListener
        lastClick = now
        action(view)
    }
}

/** Shows the view with a fade-in from transparent over [duration] milliseconds. */
fun View.smoothVisible(duration: Long = 300) {
    // Stops a running fade, so the new one starts from transparent instead of being overridden
    // halfway.
    animate().cancel()
    // Alpha is set before the view is shown, so it is never drawn opaque for one frame.
    alpha = 0f
    visible()
    animate().alpha(1f).setDuration(duration).start()
}

/** Turns the view to the absolute angle [degrees] over [duration] milliseconds. */
fun View.smoothRotate(degrees: Float, duration: Long) {
    // The angle is absolute, so calling again with the same degrees leaves the view where it is.
    animate().rotation(degrees).setDuration(duration).start()
}

/**
 * Tints the background with [color]; null takes the tint off again. A view without a background
 * gets [color] as its background colour, since there is nothing to tint.
 */
fun View.backgroundTint(color: Int?) {
    if (background == null) {
        // A null colour on a view without a background changes nothing.
        color?.let { setBackgroundColor(it) }
    } else {
        ViewCompat.setBackgroundTintList(this, color?.let { ColorStateList.valueOf(it) })
    }
}

/**
 * Tints a vector image: an ImageView's own image, any other view's background drawable.
 */
fun View.backgroundTintSVG(color: Int) {
    if (this is ImageView) {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
    } else {
        // mutate keeps the tint from reaching other views that share this drawable's state.
        background?.mutate()?.let { DrawableCompat.setTint(DrawableCompat.wrap(it), color) }
    }
}

/** Colours a progress bar: the spinning drawable of an indeterminate one and the progress of a determinate one. */
fun ProgressBar.progressBackgroundTint(color: Int) {
    val tint = ColorStateList.valueOf(color)
    // Both tints are set, because which one is drawn depends on whether the bar is indeterminate.
    indeterminateTintList = tint
    progressTintList = tint
}

fun TextView.textColor(color: Int) {
    setTextColor(color)
}

/** Density-independent pixels to pixels, rounded: 16.toPx() is 32 on a 2x screen. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Sets the string [textRes] and makes its links (`<a>` in the string resource) run [onLinkClick]
 * instead of opening an address. A string without a link is clickable as a whole.
 */
fun TextView.linkClickListener(@StringRes textRes: Int, onLinkClick: () -> Unit) {
    val text = SpannableString(context.getText(textRes))
    // getText keeps the `<a>` markup of the resource as URLSpans, whereas getString would drop it.
    val links = text.getSpans(0, text.length, URLSpan::class.java)
    fun clickable() = object : ClickableSpan() {
        override fun onClick(widget: View) = onLinkClick()
    }
    if (links.isEmpty()) {
        text.setSpan(clickable(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else {
        links.forEach { link ->
            val start = text.getSpanStart(link)
            val end = text.getSpanEnd(link)
            // The URLSpan is removed so it cannot open its address, and the ClickableSpan takes
            // over its range.
            text.removeSpan(link)
            text.setSpan(clickable(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    this.text = text
    // Without LinkMovementMethod, the spans never receive taps.
    movementMethod = LinkMovementMethod.getInstance()
}
