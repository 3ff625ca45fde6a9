/*
 * Covers the view with mPaint's color everywhere except a circle around one sibling view, and
 * reports whether each press lands inside that sibling's rectangle. On attach it searches its
 * parent for the child with the homeTemplateDirection id and keeps it as targetView; drawing and
 * the press callback both do nothing until that target is found. Each draw rebuilds the circle
 * from the target's current position and size.
 */
package be.weltedex.widget.tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import be.weltedex.R

class GroupToolTip : View {

    constructor(context: Context?) : super(context) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent must be a ConstraintLayout; any other parent makes this cast throw.
        val parent = this.parent as ConstraintLayout
        if (parent.childCount > 0) {
            for (i in 0 until parent.childCount) {
                // If several children share the id, the last one scanned becomes the target.
                when (parent.getChildAt(i).id) {
                    R.id.homeTemplateDirection -> {
                        targetView = parent.getChildAt(i)
                    }
                    else -> {}
                }
            }
        }
    }

    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var targetView: View? = null
    private var mPaint = Paint()
    private var mStrokePaint = Paint()
    private val mPath = Path()

    private fun initPaints() {
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.color = Color.parseColor("#CC000000")

        mStrokePaint.color = Color.TRANSPARENT
        mStrokePaint.style = Paint.Style.STROKE
    }

    var onFocusTouchListener: ((Boolean) -> Unit)? = null
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        targetView?.let {
            val targetLeft = it.x
            val targetTop = it.y
            val targetRight = targetLeft + it.width
            val targetBottom = targetTop + it.height

            when (event?.action) {
                // Only presses are reported, and a press exactly on an edge counts as outside
                // because every comparison is strict.
                MotionEvent.ACTION_DOWN -> {
                    // the x and y of a press may have decimals
                    onFocusTouchListener?.invoke(event.x > targetLeft && event.x < targetRight && event.y > targetTop && event.y < targetBottom)
                }
            }
        }
        // Every event is consumed, even with no target, so views beneath this one do not receive
        // it.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPath.reset()

        targetView?.let { target ->
            radius = target.measuredWidth / 2 + 15f
            centerX = target.x + target.measuredWidth / 2
            centerY = target.y + target.measuredHeight / 2

            mPath.addCircle(centerX, centerY, radius, Path.Direction.CW)
            // Inverse even-odd fills everything outside the circle, so the target stays uncovered.
            mPath.fillType = Path.FillType.INVERSE_EVEN_ODD

            canvas.drawCircle(centerX, centerY, radius, mStrokePaint)
            canvas.drawPath(mPath, mPaint)
        }
    }
}
