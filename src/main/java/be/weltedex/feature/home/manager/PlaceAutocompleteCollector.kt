/*
 * First step in choosing the home search place. A non-null place is used only when location
 * permission is granted; otherwise the saved search addresses are collected and passed to the next
 * fallback.
 */
package be.weltedex.feature.home.manager

import be.weltedex.coreSDK.utils.location.GpsUtils
import be.weltedex.data.model.PlaceAutocomplete
import kotlinx.coroutines.flow.FlowCollector

internal class PlaceAutocompleteCollector(private val homeVM: HomeVM) :
    FlowCollector<PlaceAutocomplete?> {
    override suspend fun emit(value: PlaceAutocomplete?) {
        if (value != null && GpsUtils.isLocationGranted())
            homeVM.updateSearchPlace(value)
        else
            homeVM.repository.listSearchAddress.collect(SearchAddressCollector(homeVM))
    }
}
