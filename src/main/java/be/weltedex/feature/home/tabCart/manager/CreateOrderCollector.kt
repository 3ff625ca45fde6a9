/*
 * Maps the result of creating an order without payment onto HomeTabCartVM. Loading sets
 * rebuildLayout. Success clears it and opens payment dialog type 1 with the new order id. Errors
 * go to handleOrderFailed.
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.history.History

import kotlinx.coroutines.flow.FlowCollector

// create order no payment
class CreateOrderCollector(private val vm: HomeTabCartVM) : FlowCollector<Resource<History?>> {
    override suspend fun emit(value: Resource<History?>) {
        when (value) {
            Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = true
                )
            }

            is Resource.Success -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = false
                )
                // The id is null when the success carries no History, but the dialog is still
                // requested.
                vm._paymentDialogType.value =
                    Pair(
                        1,
                        value.data?.id
                    )
            }

            is Resource.Error -> {
                vm.handleOrderFailed(value)
            }
        }
    }
}
