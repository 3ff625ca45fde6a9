/*
 * Drives the restaurant search screen. Each user action (pick-up mode, filter, keyword, location
 * or category) copies an immutable request into a state flow. A coroutine started at construction
 * collects that flow, asks the repository when the request can fetch, and writes the returned
 * categories into the screen state. Loading flags and selected options live in the state, while
 * query parameters live in the request, so most update methods change both. Reverse geocoding a
 * device location fills only the state address and leaves the request untouched.
 */
package be.weltedex.feature.home.tabSearch.searchResultList

import android.content.Context
import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.config.PickUpOptionsType
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.options.FilterOptions
import be.weltedex.data.model.options.PickUpOptions
import be.weltedex.data.model.request.HomeTabSearchRequest
import be.weltedex.data.model.toPlaceAutocomplete
import be.weltedex.data.source.repository.Repository
import be.weltedex.feature.home.tabSearch.searchResultList.HomeTabSearchFragment.Companion.DELIVERY
import be.weltedex.feature.home.tabSearch.searchResultList.HomeTabSearchFragment.Companion.GROUP_ORDERING
import be.weltedex.feature.home.tabSearch.searchResultList.HomeTabSearchFragment.Companion.PICK_UP
import be.weltedex.feature.home.tabSearch.searchResultList.HomeTabSearchFragment.Companion.pickUpOptions
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class HomeTabSearchVM @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: Repository
) : BaseStateVM<HomeTabSearchState>(HomeTabSearchState()) {

    /**
     * Holds the current query. A StateFlow drops a value equal to its current one, so copying in
     * identical fields starts no new fetch.
     */
    private val _request = MutableStateFlow(HomeTabSearchRequest())
    private val request get() = _request.value

    init {
        fetchData()
    }

    // Re-fetches the search results every time the request changes.
    private fun fetchData() {
        viewModelScope.launch {
            // The repository flow is collected inside the request collector, so the next request
            // is not seen until that flow completes; requests made meanwhile are conflated to the
            // latest one.
            _request.collect {
                // Requests failing canFetch are skipped, so the state, including isLoading, stays
                // as it was.
                if (it.canFetch()) {
                    val flow = repository.getCategoriesWithRestaurant(it)
                    flow.collect { categories ->
                        state = state.copy(isLoading = false, categories = categories)
                    }
                }
            }
        }
    }

    fun getLocationDetail(location: Location) {
        // Geocoder lookup runs on the IO dispatcher, and both loading flags are cleared once it
        // ends; a failed lookup counts as no match.
        state = state.copy(isLoading = true, isLocationLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val geo = Geocoder(context, Locale.getDefault())
            // Asks for at most one result. A null reply, an empty list or a thrown exception all
            // give null, which is still passed to toPlaceAutocomplete.
            runCatching { geo.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull() }.getOrNull().also {
                state = state.copy(
                    isLoading = false,
                    isLocationLoading = false,
                    address = it.toPlaceAutocomplete()
                )
            }
        }
    }

    fun updatePickUpOptions(newOption: PickUpOptions) {
        // Each pick-up type maps to its own filter list, and entry 0 becomes the selected filter,
        // so each list needs at least one element.
        val filter = when (newOption.key) {
            PickUpOptionsType.TakeAway -> PICK_UP
            PickUpOptionsType.Delivery -> DELIVERY
            PickUpOptionsType.GroupOrder -> GROUP_ORDERING
        }
        val newFilter = filter[0]
        state.copy(
            isLoading = true,
            optionsSelected = newOption,
            filterSelected = newFilter,
            filterList = filter
        ).also { s: HomeTabSearchState ->
            state = s
            // Filter key and pick-up type change in one copy, so the collector sees one new
            // request rather than two.
            _request.value = request.copy(
                filterKey = newFilter.key,
                pickUpType = newOption.key
            )
        }
    }

    fun updateFilter(newFilter: FilterOptions) {
        _request.value = request.copy(filterKey = newFilter.key)
        // isLoading is cleared only when the collector later receives categories.
        state = state.copy(isLoading = true, filterSelected = newFilter)
    }

    fun updateKeyword(newKeyword: String) {
        // Unchanged text returns early without touching the request.
        if (request.keyword == newKeyword) return
        _request.value = request.copy(keyword = newKeyword)
    }

    fun updateLocation(place: PlaceAutocomplete? = null) {
        // Returns when full text and both coordinates match the stored address, including when
        // both are null.
        if (place?.fullText == state.address?.fullText && place?.latitude == state.address?.latitude && place?.longitude == state.address?.longitude) return
        state.copy(isLoading = false, address = place).also {
            // The pick-up type is read from the state, so the request keeps the option currently
            // selected on screen.
            _request.value = request.copy(
                pickUpType = it.optionsSelected.key,
                latitude = place?.latitude,
                longitude = place?.longitude
            )
            state = it
        }
    }

    fun getRestaurantByCategoryId(categoryId: Int) {
        _request.value = request.copy(categoryId = categoryId)
    }

    fun resetOptionAndFilter() {
        // Restores the first pick-up option and its first filter, keeps keyword and category, and
        // re-sends the stored address coordinates.
        state.copy(
            optionsSelected = pickUpOptions[0],
            filterSelected = PICK_UP[0],
            filterList = PICK_UP
        ).also {
            state = it
            _request.value = request.copy(
                filterKey = it.filterSelected.key,
                pickUpType = it.optionsSelected.key,
                latitude = it.address?.latitude,
                longitude = it.address?.longitude
            )
        }
    }


}
