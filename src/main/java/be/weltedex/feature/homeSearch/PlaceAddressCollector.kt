/*
 * Applies the stages of fetching one place's details to HomeSearchVM. Loading sets the searching
 * and loading flags. Success saves the chosen place as a SearchAddress, stores it as the selected
 * place and posts a FetchLocationDetailComplete event. An error posts its message and clears the
 * flags.
 */
package be.weltedex.feature.homeSearch

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.SearchAddress
import be.weltedex.data.model.toPlaceAutocomplete

import com.google.android.libraries.places.api.model.Place

import kotlinx.coroutines.flow.FlowCollector

class PlaceAddressCollector(
    private val vm: HomeSearchVM,
    private val place: PlaceAutocomplete
) : FlowCollector<Resource<Place>> {

    override suspend fun emit(value: Resource<Place>) {
        when (value) {
            Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(
                    isSearching = true,
                    isLoading = true,
                    isPlaceSearchComplete = false
                )
            }
            is Resource.Success -> {
                // The address text comes from the suggestion passed in and the coordinates from
                // the fetched place; missing coordinates are saved as 0.0.
                vm.repository.insertSearchAddress(SearchAddress(address = place.fullText ?: "",
                    latitude = value.data?.location?.latitude ?: 0.0,
                    longitude = value.data?.location?.longitude ?: 0.0)
                )
                vm._state.value = vm.stateValue.copy(
                    isLoading = false,
                    isSearching = false,
                    isPlaceSearchComplete = true,
                    selectedPlace = value.data?.toPlaceAutocomplete()
                )
                // The event carries the same converted place as selectedPlace, or null when the
                // success holds no data.
                vm._homeSearchEvent.postValue(HomeSearchEvent.FetchLocationDetailComplete(value.data?.toPlaceAutocomplete()))
            }
            is Resource.Error -> {
                vm.message.postValue(value.message ?: "")
                vm._state.value = vm.stateValue.copy(
                    isLoading = false,
                    isPlaceSearchComplete = false,
                    isSearching = false
                )
            }
        }
    }
}
