package be.weltedex.feature.product

import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour

/**
 * What the restaurant screen shows, as ProductsVM sets it. categories is the loaded menu after the
 * cart's mode filters, originalProducts the menu before them, and productsFilter what the list
 * shows now (the menu, the favourites or the search hits).
 */
data class RestaurantState(
    val isLogin: Boolean = false,
    val holidaysText: String? = null,
    val name: String? = null,
    val openingHours: List<WorkSpaceOpeningHour>? = null,
    val avatarUrl: String? = null,
    val currentLatitude: Double? = null,
    val currentLongitude: Double? = null,
    val restaurant: Restaurant? = null,
    val coupons: List<CouponResult>? = null,
    val isLoading: Boolean = false,
    val categories: List<ProductCategory>? = null,
    val originalProducts: List<ProductCategory>? = null,
    val productsFilter: List<ProductCategory>? = null,
    val listProductLike: List<ProductCategory>? = null,
    val isFilterLiked: Boolean = false,
    /** The category the list should scroll to; -1 for none. */
    val categoryPosition: Int = -1,
    /** Whether the search field is open; while it is, productsFilter holds the hits. */
    val isSearch: Boolean = false,
)
