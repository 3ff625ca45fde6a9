package be.weltedex.feature.home.tabCart.tab.date

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.base.BaseStateVM
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment.Companion.PAGE_SHOPPING_CART
import be.weltedex.feature.home.tabCart.manager.HomeTabCartVM

/**
 * Base for the steps of the cart pager.
 */
abstract class BaseTabShopFragment<VB : ViewBinding, S, VM : BaseStateVM<S>>(@LayoutRes layout: Int) :
    BaseMaterialFragment<VB, S, VM>(layout) {

    /**
     * A guest cannot go on past the cart: the cart goes back to its first step, so this step is
     * not resumed again on return, and the login screen opens when the host activity can open it.
     */
    suspend fun handleNotLoggedIn() {
        (viewModel as? HomeTabCartVM)?.pageIndex = PAGE_SHOPPING_CART
        (activity as? IHomeNavigation)?.openLoginScreen()
    }
}
