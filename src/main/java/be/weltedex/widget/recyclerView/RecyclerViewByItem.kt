package be.weltedex.widget.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils

class RecyclerViewByItem : RecyclerView {

    private var _maxHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val count: Int = childCount
        if (count > 0) {
            // Height is the sum of at most the first three children
            var totalHeight = 0
            var i = 0
            // Stops after index 2, so at most three children count toward the height; later
            // children scroll inside that height.
            while (i < count && i <= 2) {
                val child: View = getChildAt(i)
                // Each child is measured with unbounded height, so its full natural height is
                // counted rather than a clipped one.
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                totalHeight += child.measuredHeight
                // The last value written persists across passes while there are children.
                _maxHeight = totalHeight
                LogUtils.e("height $totalHeight")
                i++
            }
        } else _maxHeight = 0
        LogUtils.e("childCount ${childCount}")
        // Zero means there is no child to measure, so the parent's own height spec is used.
        if (_maxHeight > 0) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(_maxHeight, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
