/*
 * Turns each restaurant and opening-hours result into updates on the HomeTabCartVM passed in.
 * Loading sets rebuildLayout, while errors and success clear it. On success it publishes the
 * opening flags, stores the restaurant and may raise the group-order popup.
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.isDeliveryOpening
import be.weltedex.data.model.response.workspace.isTakeAwayOpening

import kotlinx.coroutines.flow.FlowCollector

class CheckRestaurantIsClosedCollector(private val vm: HomeTabCartVM) : FlowCollector<Resource<Pair<Restaurant?, List<WorkSpaceOpeningHour>?>?>> {
    override suspend fun emit(value: Resource<Pair<Restaurant?, List<WorkSpaceOpeningHour>?>?>) {
        when (value) {
            is Resource.Error -> {
                vm.message.postValue(value.message)
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = false
                )
            }

            Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = true
                )
            }

            is Resource.Success -> {
                val restaurant = value.data?.first
                val opening = value.data?.second
                // Called without a null check, so it reads the flag even when no restaurant came
                // back. The same value later decides whether the popup is shown.
                val isEnableGroupOrder = restaurant.isGroupOpeningEnable()
                opening?.let {
                    // The Triple holds the take-away, delivery and group flags in that order. It
                    // is built and emitted only when the hours list is not null.
                    val openingHour = Triple(
                        it.isTakeAwayOpening(),
                        it.isDeliveryOpening(),
                        restaurant.isGroupOpeningEnable()
                    )
                    vm._openingHour.emit(openingHour)
                }
                // The restaurant is stored before the state update and the popup, so code reacting
                // to either can already read it.
                vm._restaurantDetail = restaurant
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = false,
                )
                if (isEnableGroupOrder) {
                    // The pair carries the hours list even when it is null, so the popup can open
                    // even though no opening triple was emitted.
                    vm._popupGroupOrderShow.value = Pair(true, opening)
                }
            }
        }
    }
}
