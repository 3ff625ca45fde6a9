/*
 * Shows short, slide-in snackbars from an Activity, Fragment or DialogFragment, using either a
 * string resource or plain text. All three build the snackbar the same way and pass it through
 * config, which sets its margins, height, text style and background drawable before it is shown.
 */
package be.weltedex.extensions

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import be.weltedex.R
import be.weltedex.coreSDK.extensions.toPx

import com.google.android.material.snackbar.Snackbar

fun Activity.showSnackBar(
    view: View,
    message: Int? = null,
    messageText: String? = null,
    background: Int = R.drawable.bg_snack_bar,
) {
    // Nothing is shown when neither a resource id nor a text is given.
    if (message != null || messageText != null) {
        Snackbar.make(
            view,
            message?.let(::getString) ?: messageText!!,
            Snackbar.LENGTH_SHORT,
        ).config(background).apply {
            animationMode = Snackbar.ANIMATION_MODE_SLIDE
        }.show()
    }
}

fun Fragment.showSnackBar(
    view: View,
    message: Int? = null,
    messageText: String? = null,
    background: Int = R.drawable.bg_snack_bar,
) {
    if (message != null || messageText != null) {
        Snackbar.make(
            view,
            message?.let(::getString) ?: messageText!!,
            Snackbar.LENGTH_SHORT,
        ).config(background).apply {
            animationMode = Snackbar.ANIMATION_MODE_SLIDE
        }.show()
    }
}

fun DialogFragment.showSnackBar(
    view: View,
    message: Int? = null,
    messageText: String? = null,
    background: Int = R.drawable.bg_snack_bar,
) {
    if (message != null || messageText != null) {
        Snackbar.make(
            view,
            message?.let(::getString) ?: messageText!!,
            Snackbar.LENGTH_SHORT,
        ).config(background).apply {
            animationMode = Snackbar.ANIMATION_MODE_SLIDE
            // Calling show() inside apply has the same effect as the chained show() in the other
            // two variants.
            show()
        }
    }
}

fun Snackbar.config(background: Int): Snackbar {
    // The cast assumes the snackbar view's layout params are MarginLayoutParams. The margins are
    // raw pixels, unlike the minimum height, which is converted with toPx.
    view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(12, 12, 12, 12)
    }
    view.minimumHeight = 50.toPx()
    val textView: TextView = view.findViewById(R.id.snackbar_text)
    // Long messages wrap to at most five centred lines.
    textView.setMaxLines(5)
    textView.gravity = Gravity.CENTER_HORIZONTAL
    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    textView.setTextColor(Color.WHITE)
    textView.includeFontPadding = false
    // The background parameter is a drawable resource id, resolved against the snackbar's context.
    view.background = ContextCompat.getDrawable(context, background)
    return this
}
