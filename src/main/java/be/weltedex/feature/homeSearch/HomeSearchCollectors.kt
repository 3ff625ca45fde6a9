package be.weltedex.feature.homeSearch

import be.weltedex.data.model.HomeSearchItem
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.FIND_LOCATION

import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes each rebuilt section list from the stored locations, addresses and user as the state's
 * data.
 */
class OriginDataCollector(private val vm: HomeSearchVM) : FlowCollector<List<HomeSearchItem>> {
    override suspend fun emit(value: List<HomeSearchItem>) {
        // Each emission replaces the whole section list.
        vm._state.value = vm.stateValue.copy(data = value)
    }
}

/**
 * Puts the suggestions for a query in the search section, preselecting the first one when asked.
 */
class SuggestionCollector(
    private val vm: HomeSearchVM,
    private val updateSelection: Boolean
) : FlowCollector<List<PlaceAutocomplete>> {
    override suspend fun emit(value: List<PlaceAutocomplete>) {
        // A copy, so the list held by the current state is not changed in place.
        val data = ArrayList(vm.stateValue.data)
        // Suggestions that come before the sections exist are dropped; indexing FIND_LOCATION
        // would fail on an empty list.
        if (data.isEmpty()) return
        if (updateSelection) {
            updateFirstSelection(value, data, vm)
        } else {
            data[FIND_LOCATION] = data[FIND_LOCATION].copy(children = value)
            vm._state.value = vm.stateValue.copy(data = data)
        }
    }
}

/**
 * Lists [searchResult] in the search section with only its first place selected, and that only when
 * it is street-level, as AllPlaceCollector does for the current location; the submit button shows
 * for a selected place.
 */
fun updateFirstSelection(searchResult: List<PlaceAutocomplete>, data: ArrayList<HomeSearchItem>, vm: HomeSearchVM) {
    // Sets isSelected on the places themselves.
    searchResult.forEachIndexed { index, place -> place.isSelected = index == 0 && place.isStreetNumber }
    data[FIND_LOCATION] = data[FIND_LOCATION].copy(children = searchResult)
    // postValue can be called from any thread; the button changes later, on the main thread.
    vm._showSubmitButton.postValue(searchResult.firstOrNull()?.isSelected == true)
    vm._state.value = vm.stateValue.copy(data = data)
}

/**
 * Looks up the position of a picked suggestion by its place id; PlaceAddressCollector saves it.
 */
suspend fun saveSelectedPlaceAddress(place: PlaceAutocomplete, vm: HomeSearchVM) {
    // A place without an id is looked up by the empty string.
    vm.repository.getCurrentPlaceLocationByPlaceId(place.placeId.orEmpty()).collect(PlaceAddressCollector(vm, place))
}
