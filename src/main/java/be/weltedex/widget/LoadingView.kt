/*
 * A card holding a padded horizontal row with a single indeterminate progress bar, sized from a
 * dimension resource and tinted with the template primary color. init builds the view tree once;
 * updateColor later re-tints that same bar.
 */
package be.weltedex.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import be.weltedex.R
import be.weltedex.coreSDK.extensions.toPx
import be.weltedex.template.utils.getTemplatePrimaryColor
import com.google.android.material.card.MaterialCardView

class LoadingView(context: Context, attr: AttributeSet?) : MaterialCardView(context, attr) {


    private val itemPaddingVertical = 16.toPx()
    private val itemPaddingHorizontal = 16.toPx()
    private var primaryColor: Int? = null
    private var progressBar: ProgressBar

    private fun setColor(progressBar: ProgressBar, primaryColor: Int? = null) {
        // Does nothing for a null color; mutate() gives this bar its own drawable state, so the
        // filter does not tint other bars sharing the drawable.
        primaryColor?.let {
            progressBar.indeterminateDrawable?.mutate()?.colorFilter =
                PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Stores the color and re-tints the existing bar, then invalidates so the card redraws with
     * it.
     */
    fun updateColor(color: Int) {
        primaryColor = color
        setColor(progressBar, primaryColor)
        invalidate()
    }

    init {
        val pbSize = context.resources.getDimension(R.dimen.size_progress_bar).toInt()
        primaryColor = getTemplatePrimaryColor(context)

        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        val linearLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        linearLayout.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical)
        linearLayout.layoutParams = linearLayoutParam

        // Assigned here, after the padding fields are ready, and kept in a field so updateColor
        // can reach it later.
        progressBar = ProgressBar(context)
        val progressBarParams = ViewGroup.LayoutParams(
            pbSize,
            pbSize
        )
        progressBar.layoutParams = progressBarParams
        setColor(progressBar, primaryColor)
        linearLayout.addView(progressBar)
        addView(linearLayout)
    }
}
