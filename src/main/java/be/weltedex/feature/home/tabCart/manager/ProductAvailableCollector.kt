package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Marks cart items as available or unavailable and reports through callback whether all of them
 * are available.
 */
class ProductAvailableCollector(
    private val callback: (isProductAvailable: Boolean) -> Unit,
    private val vm: HomeTabCartVM
) : FlowCollector<Resource<Map<String, Boolean>?>> {

    override suspend fun emit(items: Resource<Map<String, Boolean>?>) {
        lateinit var availability: Pair<Map<String, Boolean>?, Boolean>
        
        if(items is Resource.Success) {
            // A null map reports not available, and the update below marks every item
            // unavailable. An empty map reports available.
            availability = if(items.data == null) {
                Pair(null, false)
            } else {
                val map = items.data.filter { !it.value }
                Pair(items.data, map.isEmpty())
            }

            // Update product availability status and delivery/pickup items accordingly
            withContext(Dispatchers.IO) {
                updateProductAvailabilityStatus(availability, items)
            }

            // Notify if products are available
            callback(availability.second)
        }

        if(items is Resource.Error) {
            // Handle unavailable products
            withContext(Dispatchers.IO) {
                notifyProductsUnavailable(items.message, callback)
            }
        }

    }

    /**
     * Updates the availability status of delivery and pickup items in the cart state.
     */
    private fun updateProductAvailabilityStatus(availability: Pair<Map<String, Boolean>?, Boolean>, items: Resource.Success<Map<String, Boolean>?>) {

        // Unavailable delivery
        val unAvailableIds = if (availability.first == null) {
            vm.cartManager.getDeliveryItems().map { it.code }
        } else {
            availability.first!!.filter { !it.value }.keys.toList()
        }
        vm._state.value = vm.stateValue.copy(
            deliveryItems = vm.cartManager.getDeliveryItems().map { cartItem ->
                cartItem.implementIsAvailableStatus(unAvailableIds)
            },
            isUnavailable = unAvailableIds.isNotEmpty()
        )

        // Unavailable pickup
        val unAvailablePickupIds = if (availability.first == null) {
            vm.cartManager.getPickupItems().map { it.code }
        } else {
            availability.first!!.filter { !it.value }.keys.toList()
        }
        // isUnavailable is written twice; the second write keeps the delivery result.
        vm._state.value = vm.stateValue.copy(
            pickupItems = vm.cartManager.getPickupItems().map { cartItem ->
                cartItem.implementIsAvailableStatus(unAvailablePickupIds)
            },
            isUnavailable = unAvailableIds.isNotEmpty() || unAvailablePickupIds.isNotEmpty()
        )
    }

    /**
     * Notifies the user that some products are unavailable.
     */
    private suspend fun notifyProductsUnavailable(
        message: String?,
        callback: (isProductAvailable: Boolean) -> Unit
    ) {
        vm.message.postValue(message)
        callback(false)
    }
}
