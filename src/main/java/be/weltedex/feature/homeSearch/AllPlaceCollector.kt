/*
 * Turns the stages of a geocoding lookup for all places near a point into HomeSearchVM state
 * updates. Loading raises the loading flag. A result list becomes the children of the
 * current-location section, with its first entry preselected only when it is a street-level
 * address, while any selection under the find-location section is cleared. An error posts its
 * message and clears the flags. The class keeps no state of its own and reads and writes the view
 * model's state and events directly.
 */
package be.weltedex.feature.homeSearch

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.HomeSearchItem
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.FIND_LOCATION
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.USE_CURRENT_LOCATION

import com.blankj.utilcode.util.CollectionUtils

import kotlinx.coroutines.flow.FlowCollector

class AllPlaceCollector(private val homeVM: HomeSearchVM) : FlowCollector<Resource<List<PlaceAutocomplete>>> {

    override suspend fun emit(value: Resource<List<PlaceAutocomplete>>) {
        when (value) {
            Resource.Loading -> {
                homeVM._state.value = homeVM.stateValue.copy(isLoading = true)
            }
            is Resource.Success -> {
                val lsHomeSearchItem = arrayListOf<HomeSearchItem>()
                lsHomeSearchItem.addAll(homeVM.stateValue.data)
                // The result is only applied when the current state already holds more than one
                // section, since the writes below reach index 1; otherwise the state is left as it
                // was.
                if (lsHomeSearchItem.size > 1) {
                    (value.data ?: emptyList()).let { list ->
                        if (CollectionUtils.isNotEmpty(list)) {
                            // Example: results [street address A, city B] leave A selected and B
                            // not; if A is not a street-level type, none is selected.
                            list.mapIndexed { index, placeAutocomplete ->
                                placeAutocomplete.isSelected =
                                    index == 0 && placeAutocomplete.isStreetNumber
                            }
                        }
                        lsHomeSearchItem[USE_CURRENT_LOCATION] =
                            lsHomeSearchItem[USE_CURRENT_LOCATION].copy(children = list)
                    }

                    lsHomeSearchItem[FIND_LOCATION] = lsHomeSearchItem[FIND_LOCATION].copy(
                        children = lsHomeSearchItem[FIND_LOCATION].children.map { item ->
                            item.isSelected = false
                            item
                        }
                    )

                    // Keyboard hiding and the submit button follow whether the first result ended
                    // up selected; with a null or empty result nothing is posted here.
                    value.data?.firstOrNull()?.apply {
                        homeVM._hideSoftKeyBoard.postValue(isStreetNumber && isSelected)
                        homeVM._showSubmitButton.postValue(isStreetNumber && isSelected)
                        homeVM._placeText.postValue(fullText)
                    }
                    homeVM.searchPlace = false
                    homeVM._state.value = homeVM.stateValue.copy(
                        isLoading = false,
                        data = lsHomeSearchItem,
                        isSearching = false,
                        isPlaceSearchComplete = false
                    )
                }
            }
            is Resource.Error -> {
                homeVM.message.postValue(value.message ?: "")
                homeVM._state.value = homeVM.stateValue.copy(isLoading = false, isPlaceSearchComplete = false, isSearching = false)
            }
        }
    }
}
