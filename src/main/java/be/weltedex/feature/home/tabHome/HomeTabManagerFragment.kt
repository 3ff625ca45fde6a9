/*
 * Hosts the home tab's navigation stack and lets callers open a restaurant's product screen inside
 * it, either by reusing the screen already shown or by pushing a new one onto the back stack.
 */
package be.weltedex.feature.home.tabHome

import be.weltedex.R
import be.weltedex.base.BaseTabManagerFragment
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.feature.product.ProductsFragment
import be.weltedex.feature.product.ScreenOpenFrom
import com.blankj.utilcode.util.LogUtils

class HomeTabManagerFragment : BaseTabManagerFragment(R.layout.home_main_tab_home_manager) {

    override var rootFragmentId: Int = R.id.mainTabHomeFragmentManager

    // open the restaurant detail, or reorder it when it is already shown.
    fun openRestaurant(restaurantId: Long?) {
        try {
            // On the restaurant destination, the shown ProductsFragment is reused through reOrder
            // rather than stacked again; if the primary fragment is not a ProductsFragment,
            // nothing happens.
            if (navController.currentDestination?.id == R.id.restaurant) {
                (homeNavHostFragment.childFragmentManager.primaryNavigationFragment as? ProductsFragment)?.reOrder(
                    restaurantId
                )
            } else {
                navController.navigate(
                    R.id.restaurant,
                    null,
                    ProductsFragment.withArgument(restaurantId, ScreenOpenFrom.DEFAULT),
                    shouldAddToBackStack = true
                )
            }
        } catch (e: Exception) {
            // Navigation errors are logged and swallowed, so a failed open leaves the current
            // screen unchanged.
            LogUtils.e("trying to open restaurant detail from home", e)
        }
    }

    companion object {
        fun newInstance(): HomeTabManagerFragment = HomeTabManagerFragment()
    }

}
