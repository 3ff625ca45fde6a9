/*
 * Handles a request to switch the cart to delivery. The flow's success data pairs a list of
 * delivery workspaces with a map of item availability. Loading and error only change isLoading,
 * and error also posts the server message. On success, the first workspace decides the outcome: if
 * it exists, the cart manager switches to delivery mode and saves. Either way, a pair is written
 * to vm._validDelivery, holding a flag and, when there is no workspace, the restaurant name.
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.workspace.WorkspaceDelivery

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

class SwitchModeDeliveryCollector(
    private val vm: HomeTabCartVM,
    private val onlyValidate: Boolean,
    private val addressType: Int,
    private val deliveryAddress: PlaceAutocomplete?,
    private val showSupportDeliveryPopup: Boolean,
    private val restaurant : Restaurant
) : FlowCollector<Resource<Pair<List<WorkspaceDelivery>?, Map<String, Boolean>>>> {

    override suspend fun emit(itemsState: Resource<Pair<List<WorkspaceDelivery>?, Map<String, Boolean>>>) {
        when (itemsState) {
            is Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(isLoading = true)
            }
            is Resource.Error -> {
                vm.message.postValue(itemsState.message)
                vm._state.value = vm.stateValue.copy(isLoading = false)
            }
            is Resource.Success -> {
                vm._state.value = vm.stateValue.copy(isLoading = false)

                // Only the first workspace in the list is used; an empty or null list takes the
                // no-workspace branch.
                val validDelivery = itemsState.data?.first?.firstOrNull()
                // Items are valid only when no entry is false. For example, {"x": true, "y":
                // false} gives false and an empty map gives true. Null data gives false.
                val listItemValid = if (itemsState.data?.second == null) {
                    false
                } else {
                    val map = itemsState.data.second.filter { !it.value }
                    map.isEmpty()
                }

                if (validDelivery != null) {

                    vm.cartManager.grouping = null
                    vm.cartManager.removeValidateGroupItemAvailable()
                    vm.cartManager.validateItemsDelivery(itemsState.data.second)
                    vm.cartManager.deliveryMode = PickUpOptionsType.Delivery // Switch to 'Delivery'
                    // With onlyValidate the mode still switches, but the current address type and
                    // address are kept.
                    if (!onlyValidate) {
                        vm.cartManager.addressType = addressType
                        vm.cartManager.deliveryAddress = deliveryAddress
                    }
                    // The workspace is stored only when all items are valid. Otherwise the cart is
                    // in delivery mode with no workspace set by this call.
                    if (listItemValid) {
                        vm.cartManager.setWorkSpaceDelivery(validDelivery)
                    }
                    vm.cartManager.save()

                    // The flag is true only when items are invalid and the popup was asked for.
                    if (!listItemValid && showSupportDeliveryPopup) {
                        vm._validDelivery.value = Pair(true, null)
                    } else {
                        vm._validDelivery.value = Pair(false, null)
                    }
                } else {
                    // No delivery workspace: report the restaurant name
                    vm._validDelivery.value = Pair(true, restaurant.name)
                }
            }
        }
    }
}
