/*
 * Last fallback for the home search place. The user's address is used only when the address,
 * latitude and longitude are all present. A null user, or any missing field, selects the view
 * model's default place.
 */
package be.weltedex.feature.home.manager

import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.User
import kotlinx.coroutines.flow.FlowCollector

internal class UserLocationCollector(private val homeVM: HomeVM) : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        if (value?.address != null && value.lat != null && value.lng != null) {
            val search = PlaceAutocomplete(
                null, null,
                value.address,
                value.lat,
                value.lng
            )
            homeVM.updateSearchPlace(search)
        } else {
            homeVM.updateSearchPlace(homeVM.placeDefault)
        }
    }

}
