/*
 * Routes a tap on a home group: the NEAR type opens restaurant search through the fragment's
 * navigation callback, and every other type opens the category detail screen with the group's type
 * and the view model's current search coordinates.
 */
package be.weltedex.feature.home.tabHome

import be.weltedex.R
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.data.model.response.RestaurantType
import be.weltedex.data.model.response.TabHomeGroup
import be.weltedex.feature.categoryDetail.CategoryDetailFragment

internal class HomeTabMainFragmentAdapterListener(private val fragment: HomeTabMainFragment) :
    Function2<TabHomeGroup, Int, Unit> {

    override fun invoke(data: TabHomeGroup, position: Int) {
        // open search screen
        if (data.type == RestaurantType.NEAR) {
            // iNavigation is nullable, so the tap does nothing while it is unset.
            fragment.iNavigation?.openSearchRestaurant()
        } else {
            // navigate to the category detail
            fragment.navigate(
                R.id.tabHomeCategoryDetail,
                null,
                CategoryDetailFragment.withArguments(
                    data.type,
                    fragment.homeVM.currentSearchPlace?.latitude,
                    fragment.homeVM.currentSearchPlace?.longitude,
                )
            )
        }
    }
}
