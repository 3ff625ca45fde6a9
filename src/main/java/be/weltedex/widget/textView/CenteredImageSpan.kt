package be.weltedex.widget.textView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * An image in a text, centred on the height of the text line rather than sitting on its baseline.
 */
class CenteredImageSpan : ImageSpan {

    constructor(context: Context, @DrawableRes resourceId: Int) : super(context, resourceId)

    constructor(drawable: Drawable, verticalAlignment: Int) : super(drawable, verticalAlignment)

    /**
     * The width is bounds.right, which equals the image's width only when its bounds start at x 0.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            // the line grows to the image when the image is the taller one
            val font = paint.fontMetricsInt
            val textHeight = font.descent - font.ascent
            val center = font.ascent + textHeight / 2
            // With ascent -20 and descent 4, the text is 24 high and its middle is at -8. A 40 px
            // image gives ascent min(-20, -28) = -28 and descent max(4, 12) = 12.
            fm.ascent = minOf(font.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(font.descent, center + bounds.height() / 2)
            // Top and bottom follow the new ascent and descent, so the line height is set by the
            // same values.
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val image = drawable
        val font = paint.fontMetricsInt
        // y is the baseline; the text's middle is halfway between its ascent and descent
        val transY = y + (font.ascent + font.descent) / 2 - image.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
