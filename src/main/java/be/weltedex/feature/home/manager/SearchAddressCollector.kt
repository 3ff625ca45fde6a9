/*
 * Second fallback for the home search place. The first saved search address, if there is one,
 * becomes a place with only its address and coordinates set. An empty list falls through to
 * collecting the user's stored location.
 */
package be.weltedex.feature.home.manager

import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.SearchAddress
import kotlinx.coroutines.flow.FlowCollector

internal class SearchAddressCollector(private val homeVM: HomeVM) : FlowCollector<List<SearchAddress>> {
    override suspend fun emit(value: List<SearchAddress>) {
        if (value.isNotEmpty()) {
            value.first().let {
                val search = PlaceAutocomplete(
                    null, null,
                    it.address,
                    it.latitude, it.longitude
                )
                homeVM.updateSearchPlace(search)
            }

        } else {
            homeVM.repository.getUser().collect(UserLocationCollector(homeVM))
        }
    }

}
