/*
 * Inflates the home group description layout into this ConstraintLayout and forwards clicks on its
 * close button to onCloseClick. Every constructor runs the same inflation, so the close button is
 * wired however the view is created.
 */
package be.weltedex.widget.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import be.weltedex.databinding.TooltipHomeGroupDescriptionBinding

class GroupTooltipText : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        TooltipHomeGroupDescriptionBinding.inflate(inflater, this).apply {
            this.closeButton.setOnClickListener {
                // The listener is read when the click happens, so it may be set after
                // construction; while it is null, clicks do nothing.
                onCloseClick?.invoke(it)
            }
        }
    }

    var onCloseClick: ((View) -> Unit)? = null
}
