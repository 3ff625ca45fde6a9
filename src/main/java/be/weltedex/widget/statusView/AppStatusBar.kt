package be.weltedex.widget.statusView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.BarUtils

/**
 * A spacer as tall as the system status bar, drawn behind it so a screen's header colour reaches
 * the top edge. Its width follows the layout.
 */
class AppStatusBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec from the parent is ignored: the view is always as tall as the status
        // bar.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            statusBarHeight()
        )
    }

    /** The inset the window gives the status bar, or the system's status bar height before the view is attached. */
    private fun statusBarHeight(): Int =
        ViewCompat.getRootWindowInsets(this)
            ?.getInsets(WindowInsetsCompat.Type.statusBars())
            ?.top
            ?.takeIf { it > 0 }
            ?: BarUtils.getStatusBarHeight()
}
