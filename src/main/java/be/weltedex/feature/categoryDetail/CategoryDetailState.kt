package be.weltedex.feature.categoryDetail

import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.RestaurantType

/**
 * The restaurants of one home group (near, ordered or liked) around a position, as
 * CategoryDetailVM loads them page by page. type starts at LIKED, the fallback updateType uses.
 */
data class CategoryDetailState(
    val type: RestaurantType = RestaurantType.LIKED,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val restaurants: List<Restaurant>? = null,
)
