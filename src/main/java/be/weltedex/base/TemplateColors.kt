package be.weltedex.base

import androidx.fragment.app.Fragment
import be.weltedex.coreSDK.extensions.stringToColor
import be.weltedex.ui.AppViewModel
import com.blankj.utilcode.util.LogUtils

/**
 * Hands the shared template and group colours, parsed, to [layoutColorChange] for as long as the
 * fragment's view lives.
 */
internal fun Fragment.observeTemplateColors(appViewModel: AppViewModel, layoutColorChange: (Int?, Int?) -> Int?) {
    // Observed on the view lifecycle, so updates stop once the view is destroyed.
    appViewModel.combineGroupRestaurant.observe(viewLifecycleOwner) { (restaurant, groupColor) ->
        try {
            // A failure thrown while applying the colours is only logged, so it never crashes the
            // screen, and the next emission tries again.
            layoutColorChange(
                stringToColor(restaurant?.settingGenerals?.primaryColor),
                stringToColor(groupColor?.color)
            )
        } catch (exception: Exception) {
            LogUtils.e("can not change color")
        }
    }
}
