/*
 * Forwards each non-null restaurant from a flow into the view model's LiveData and ignores nulls.
 */
package be.weltedex.ui

import be.weltedex.data.model.response.Restaurant
import kotlinx.coroutines.flow.FlowCollector

internal class RestaurantCollector(private val viewModel: AppViewModel) : FlowCollector<Restaurant?> {
    override suspend fun emit(value: Restaurant?) {
        value?.let {
            viewModel._restaurantData.postValue(it)
        }
    }
}
