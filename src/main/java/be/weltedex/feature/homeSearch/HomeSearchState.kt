package be.weltedex.feature.homeSearch

import be.weltedex.data.model.HomeSearchItem
import be.weltedex.data.model.PlaceAutocomplete

/**
 * The address search screen's state.
 *
 * @param data the sections, in the order of HomeSearchVM's index constants.
 * @param isSearching a picked place is being looked up.
 * @param isPlaceSearchComplete the picked place is saved; it is [selectedPlace].
 */
data class HomeSearchState(
    val isLoading: Boolean = false,
    val data: List<HomeSearchItem> = emptyList(),
    val isSearching: Boolean = false,
    val isPlaceSearchComplete: Boolean = false,
    val selectedPlace: PlaceAutocomplete? = null,
)
