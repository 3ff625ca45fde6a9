/*
 * Caps the text view's line count at the number of whole lines that fit in its measured height,
 * recomputing after each draw whenever that cap differs from the current line count.
 */
package be.weltedex.widget.textView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AutoLineTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var maxLine = Int.MAX_VALUE

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maxLine != lineCount) {
            // Integer division keeps only whole lines: a height of 100 with a line height of 30
            // gives 3.
            maxLine = measuredHeight / lineHeight
            maxLines = maxLine
        }
    }
}
