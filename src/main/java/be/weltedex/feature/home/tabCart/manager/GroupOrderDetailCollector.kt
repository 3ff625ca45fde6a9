package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.product.Group

import kotlinx.coroutines.flow.FlowCollector

class GroupOrderDetailCollector(private val vm: HomeTabCartVM) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only successes with data switch to group order mode; loading, errors and empty data do
        // nothing.
        when (val res = value as Resource<Group?>) {
            is Resource.Success -> {
                res.data?.let {
                    vm.switchModeGroupOrder(it)
                }
            }
            else -> {}
        }
    }
}
