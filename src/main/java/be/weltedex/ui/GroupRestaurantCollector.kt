/*
 * Forwards each non-null group response from a flow into the view model's LiveData and drops
 * nulls.
 */
package be.weltedex.ui

import be.weltedex.data.model.response.group.GroupRestaurantResponse
import kotlinx.coroutines.flow.FlowCollector

internal class GroupRestaurantCollector(private val viewModel: AppViewModel) :
    FlowCollector<GroupRestaurantResponse?> {
    override suspend fun emit(value: GroupRestaurantResponse?) {
        value?.let {
            // postValue is used because the collector runs on an IO dispatcher.
            viewModel._groupRestaurantData.postValue(it)
        }
    }
}
