/*
 * Stacks the chip group above a "show more" bar that toggles between a limit of MAX_ROWS rows and
 * no row limit. The bar stays hidden until a posted check finds that the group has more rows than
 * MAX_ROWS. Each tap on the bar checks rows to decide whether to expand or collapse, then updates
 * the label, turns the icon and resets the group's max rows.
 */
package be.weltedex.widget.options

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import be.weltedex.R
import be.weltedex.coreSDK.extensions.smoothRotate
import be.weltedex.coreSDK.extensions.textColor
import be.weltedex.template.utils.getTemplatePrimaryColor
import com.blankj.utilcode.util.LogUtils

@SuppressLint("StaticFieldLeak")
class OptionsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        private const val MAX_ROWS = 3
    }

    /**
     * The row limit currently applied to the chip group; Int.MAX_VALUE while expanded.
     */
    internal var rows = MAX_ROWS

    private val bottomView: View by lazy { createBottomView(context) }
    val optionsChipGroup: OptionsChipGroup by lazy { createOptionsChipGroup(context, this) }

    private lateinit var bottomViewLabel: TextView
    private lateinit var bottomViewIcon: AppCompatImageView

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Reading bottomView here creates it through its lazy initializer.
        bottomViewLabel = bottomView.findViewById<TextView>(R.id.showMoreOptionLabel)
        bottomViewIcon = bottomView.findViewById<AppCompatImageView>(R.id.showMoreOptionIcon)

        // Posted so the row count is read after the group is laid out; the check runs only this
        // once.
        optionsChipGroup.post {
            bottomView.visibility = if (MAX_ROWS < optionsChipGroup.rowsCount) View.VISIBLE else View.GONE
        }

        addView(optionsChipGroup)
        // Kept hidden until the posted check decides.
        bottomView.visibility = View.GONE

        // rows equals MAX_ROWS only while collapsed.
        bottomView.setOnClickListener {
            if (rows == MAX_ROWS) {
                expandOptions()
            } else {
                collapseOptions()
            }
        }

        // If the template color can't be applied, the error is logged and the bar keeps its
        // default colors.
        try {
            val templatePrimaryColor = getTemplatePrimaryColor(context)
            bottomViewLabel.textColor(color = templatePrimaryColor)
            bottomViewIcon.drawable?.let { drawable ->
                val icon =
                    DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(icon, templatePrimaryColor)
            }
        } catch (e: Exception) {
            LogUtils.e("Can not change color for options more button")
        }


        addView(bottomView)
    }

    private fun expandOptions() {
        bottomView.findViewById<TextView>(R.id.showMoreOptionLabel)
            .setText(R.string.options_view_less)
        val icon = bottomView.findViewById<View>(R.id.showMoreOptionIcon)
        icon.smoothRotate(180f, 250)
        // Int.MAX_VALUE removes the row limit.
        rows = Int.MAX_VALUE
        optionsChipGroup.setMaxRows(rows)
        requestLayout()
    }

    private fun collapseOptions() {
        bottomView.findViewById<TextView>(R.id.showMoreOptionLabel)
            .setText(R.string.options_view_more)
        val icon = bottomView.findViewById<View>(R.id.showMoreOptionIcon)
        icon.smoothRotate(0f, 250)
        rows = MAX_ROWS
        optionsChipGroup.setMaxRows(rows)
        requestLayout()
    }
}
