/*
 * Loads paged restaurant lists for one category and folds each result into the screen state.
 * updateType stores the category type and coordinates in state. getRestaurants reads them back to
 * choose one of three repository queries. Each emitted Resource goes through updateState, which
 * sets the loading flags and, on success, merges the page into the held list via processData. A
 * null type falls back to LIKED.
 */
package be.weltedex.feature.categoryDetail

import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.config.AppConstant
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.RestaurantRP
import be.weltedex.data.model.response.RestaurantType
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@HiltViewModel
class CategoryDetailVM @Inject constructor(private val repository: Repository) :
    BaseStateVM<CategoryDetailState>(CategoryDetailState()) {

    fun getRestaurants(page: Int = 1, isRefresh: Boolean = false, isReLoading: Boolean = true) {
        viewModelScope.launch {
            // Type and coordinates are read from state when the coroutine runs, so whatever
            // updateType last stored decides which query is made and where.
            when (stateValue.type) {
                RestaurantType.NEAR -> {
                    val lat = stateValue.latitude
                    val long = stateValue.longitude
                    // Nearby results are fetched LIMIT per page, while ordered and liked use 10;
                    // all share the RADIUS argument.
                    repository.getRestaurantDistance(lat, long, page, AppConstant.LIMIT, AppConstant.RADIUS).collect {
                        updateState(it, page, isRefresh, isReLoading)
                    }
                }

                RestaurantType.ORDERED -> {
                    val lat = stateValue.latitude
                    val long = stateValue.longitude
                    repository.getRestaurantOrdered(lat, long, page, 10, AppConstant.RADIUS).collect {
                        updateState(it, page, isRefresh, isReLoading)
                    }
                }

                RestaurantType.LIKED -> {
                    val lat = stateValue.latitude
                    val long = stateValue.longitude
                    repository.getRestaurantLiked(lat, long, page, 10, AppConstant.RADIUS).collect {
                        updateState(it, page, isRefresh, isReLoading)
                    }
                }
            }
        }
    }

    fun updateType(type: RestaurantType?, latitude: Double, longitude: Double) {
        _state.value = stateValue.copy(
            type = type ?: RestaurantType.LIKED,
            latitude = latitude,
            longitude = longitude
        )
    }

    private fun updateState(result: Resource<RestaurantRP>, page: Int, isRefresh: Boolean, isReLoading: Boolean) {
        _state.value = when (result) {
            // Flags are worked out from the call arguments. For example, page 1 with
            // isRefresh=false and isReLoading=false gives isLoading true and the other two false.
            // Page 2 with the default isReLoading=true gives isLoading true and isLoadingMore
            // true. A refresh with isReLoading=false gives only isRefreshing true.
            Resource.Loading -> stateValue.copy(isLoading = isReLoading || (!isRefresh && page == 1), isRefreshing = isRefresh && !isReLoading, isLoadingMore = page > 1)
            is Resource.Success -> stateValue.copy(
                isLoading = false,
                isRefreshing = false,
                isLoadingMore = false,
                restaurants = processData(result.data?.data, isRefresh)
            )

            is Resource.Error -> stateValue.copy(isLoading = false, isRefreshing = false, isLoadingMore = false)
        }
    }

    private fun processData(restaurantResponse: List<Restaurant>?, isRefresh: Boolean): List<Restaurant>? {
        // A refresh replaces the list outright; otherwise the new page is appended to what is
        // held, and a null response keeps the current list unchanged. Either way the list is
        // split into online and offline restaurants.
        return if (isRefresh && restaurantResponse == null) null else {
            val restaurants = restaurantResponse?.let {
                // When this is not a refresh and no list is held yet, the new page becomes the
                // whole list.
                if (isRefresh) restaurantResponse else stateValue.restaurants?.plus(restaurantResponse) ?: restaurantResponse
            } ?: return stateValue.restaurants

            // Restaurants whose isOnline is null land in neither group and are dropped. For
            // example, [A online, B offline, C null] becomes [A, Restaurant(), B], and [A online]
            // stays [A] with no separator.
            if (restaurants.isNotEmpty()) {
                val listOnline = restaurants.filter { it.isOnline == true }
                val listOffline = restaurants.filter { it.isOnline == false }

                // an empty Restaurant item separates online entries from offline ones
                if (listOffline.isNotEmpty()) listOnline + Restaurant() + listOffline else listOnline
            } else restaurants
        }
    }
}
