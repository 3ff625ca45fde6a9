package be.weltedex.widget.options

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import be.weltedex.R
import be.weltedex.template.utils.getTemplatePrimaryColor
import com.google.android.material.color.MaterialColors

/**
 * The "show more / show less" row under the chips; it holds the label showMoreOptionLabel and the
 * arrow showMoreOptionIcon.
 */
internal fun createBottomView(context: Context): View =
    LayoutInflater.from(context).inflate(R.layout.widget_options_show_more, null, false).apply {
        // Inflated without a parent, so the layout's own root params are dropped. The row is made
        // to fill the width here.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

/**
 * The chip group of [optionsView], starting with as many rows as the view shows while collapsed.
 */
internal fun createOptionsChipGroup(context: Context, optionsView: OptionsView): OptionsChipGroup =
    OptionsChipGroup(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val spacing = context.resources.getDimensionPixelSize(R.dimen.padding_medium)
        // The same gap between chips in a row and between rows.
        setChildSpacing(spacing)
        setRowSpacing(spacing.toFloat())
        // Collapsed to the rows of optionsView. Expanding is done elsewhere by changing this
        // limit.
        setMaxRows(optionsView.rows)
    }

/**
 * The template's primary colour; without a stored one, the theme's colorPrimary as [view] sees it.
 */
internal fun Context.primaryColorOf(view: View): Int =
    getTemplatePrimaryColor(this, MaterialColors.getColor(view, R.attr.colorPrimary, Color.BLACK))

/** An unselected chip: outlined in [color] around the surface colour, with round ends. */
internal fun Context.drawableStroke(view: OptionsChipItem, color: Int): GradientDrawable =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = view._radius.toFloat()
        // The surface colour is resolved from this context's theme, not from the chip.
        setColor(MaterialColors.getColor(this@drawableStroke, R.attr.colorSurface, Color.WHITE))
        setStroke(view._strokeWidth, color)
    }

/** A selected chip: filled with [color], with round ends. */
internal fun Context.drawableSolid(view: OptionsChipItem, color: Int): GradientDrawable =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = view._radius.toFloat()
        setColor(color)
        // The selected chip keeps a stroke of the same width in the fill colour. Its outline then
        // lines up exactly with the unselected one and the chip does not shift when tapped.
        setStroke(view._strokeWidth, color)
    }
