// Stand-in for the outside library com.nex3z:flowlayout, which the package registries here do not
// serve. Written from its callers in this app (widget/options: OptionsChipGroup, OptionsView), so it
// has only the members they use; it reads no XML attributes.
package com.nex3z.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Lays its children out left to right and starts a new row when the next child does not fit in
 * the width left. Rows past [setMaxRows] are not shown.
 */
open class FlowLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    private var childSpacing = 0
    private var rowSpacing = 0f
    private var maxRows = Int.MAX_VALUE
    private var rows: List<List<View>> = emptyList()

    /** How many rows all the children need, including rows past the maximum that are not shown. */
    val rowsCount: Int
        get() = rows.size

    /** The horizontal space between two children of a row, in pixels. */
    fun setChildSpacing(childSpacing: Int) {
        // A negative value is taken as raw pixels here; the library reads its negative
        // SPACING_AUTO and SPACING_ALIGN as spread-out spacing.
        this.childSpacing = childSpacing
        requestLayout()
    }

    /** The vertical space between two rows, in pixels. */
    fun setRowSpacing(rowSpacing: Float) {
        this.rowSpacing = rowSpacing
        requestLayout()
    }

    /** Shows at most [maxRows] rows; Int.MAX_VALUE shows them all. */
    fun setMaxRows(maxRows: Int) {
        this.maxRows = maxRows
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val rowLimit = if (widthMode == MeasureSpec.UNSPECIFIED) {
            Int.MAX_VALUE
        } else {
            MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        }

        val measuredRows = mutableListOf<MutableList<View>>()
        var rowWidth = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val width = child.outerWidth()
            val row = measuredRows.lastOrNull()
            if (row == null || rowWidth + childSpacing + width > rowLimit) {
                measuredRows.add(mutableListOf(child))
                rowWidth = width
            } else {
                row.add(child)
                rowWidth += childSpacing + width
            }
        }
        rows = measuredRows

        val shown = rows.take(maxRows)
        val contentWidth = shown.maxOfOrNull { row ->
            row.sumOf { it.outerWidth() } + childSpacing * (row.size - 1)
        } ?: 0
        val contentHeight = shown.sumOf { row -> row.maxOf { it.outerHeight() } } +
                (rowSpacing * max(shown.size - 1, 0)).roundToInt()

        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop.toFloat()
        rows.forEachIndexed { index, row ->
            if (index >= maxRows) {
                // past the maximum: kept out of sight
                row.forEach { it.layout(0, 0, 0, 0) }
                return@forEachIndexed
            }
            // Rows always start at the left padding here; the library can also lay them out right
            // to left or by gravity.
            var left = paddingLeft
            val rowTop = top.roundToInt()
            row.forEach { child ->
                val params = child.layoutParams as MarginLayoutParams
                val childLeft = left + params.leftMargin
                val childTop = rowTop + params.topMargin
                child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
                left += child.outerWidth() + childSpacing
            }
            top += row.maxOf { it.outerHeight() } + rowSpacing
        }
    }

    private fun View.outerWidth(): Int {
        val params = layoutParams as MarginLayoutParams
        return measuredWidth + params.leftMargin + params.rightMargin
    }

    private fun View.outerHeight(): Int {
        val params = layoutParams as MarginLayoutParams
        return measuredHeight + params.topMargin + params.bottomMargin
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)
}
