/*
 * Declares the navigation actions that a host screen offers to its child screens, such as login,
 * logout, tab switches and search. A fragment gets these actions by checking whether the context
 * it attaches to implements this interface.
 */
package be.weltedex.feature.home.manager

import be.weltedex.config.LoginFrom
import be.weltedex.feature.homeSearch.SearchFromType
import be.weltedex.feature.product.ScreenOpenFrom

interface IHomeNavigation {

    fun openLogoutScreen()

    /**
     * DEFAULT means no specific login origin was given.
     */
    fun openLoginScreen(@LoginFrom loginFrom: Int = LoginFrom.DEFAULT)

    fun openViewCartSheet()

    /**
     * A null type leaves the search origin unspecified.
     */
    fun openHomeSearchScreen(type: SearchFromType? = null)

    fun openEditProfileScreen()

    fun openTabCart()

    fun openTabProfile()

    fun openTabCartWithMessage(msg: String?)

    fun openTabProductDetail(like: Boolean)

    fun reloadHomeScreen()

    fun openTabLoyalty()

    fun openTabSearch()

    fun openSearchRestaurant()

    fun openLastRestaurantDetail(@ScreenOpenFrom screenOpenFrom: Int, restaurantId: Long?)

}
