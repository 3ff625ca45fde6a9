package be.weltedex.widget.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Resizes [view] from [fromWidth] x [fromHeight] to [toWidth] x [toHeight] pixels over
 * [duration] milliseconds, through its layout params.
 */
class ResizeAnimation(
    private val view: View,
    private val fromHeight: Float,
    private val fromWidth: Float,
    private val toHeight: Float,
    private val toWidth: Float,
    duration: Long,
) : Animation() {

    init {
        this.duration = duration
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        val params = view.layoutParams
        // Both sizes go through the layout params, so the view must already have some. Reassigning
        // them at 458 requests a new layout each frame.
        params.height = (fromHeight + (toHeight - fromHeight) * interpolatedTime).toInt()
        params.width = (fromWidth + (toWidth - fromWidth) * interpolatedTime).toInt()
        view.layoutParams = params
    }

    /**
     * Tells the framework that the view's bounds change during the animation.
     */
    override fun willChangeBounds(): Boolean = true
}
