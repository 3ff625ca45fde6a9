/*
 * Switches the view model into group-order mode when a successful result carries a group. Loading,
 * errors and a null group change nothing.
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.product.Group

import kotlinx.coroutines.flow.FlowCollector

class GroupOrderDetailCollector(private val vm: HomeTabCartVM) : FlowCollector<Resource<Group?>> {
    override suspend fun emit(value: Resource<Group?>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let {
                    vm.switchModeGroupOrder(it)
                }
            }
            else -> {}
        }
    }
}
