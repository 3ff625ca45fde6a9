/*
 * Keeps the latest restaurant and group template in LiveData for the UI, filled from the
 * repository flows. One IO coroutine started at construction runs both flows through the collector
 * classes, which post only non-null values into the internal mutable holders. A separate combined
 * LiveData pairs the same two flows directly.
 */
package be.weltedex.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.source.repository.Repository
import com.zhuinden.livedatacombinetuplekt.combineTuple
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class AppViewModel @Inject constructor(
    repository: Repository,
    private val sharedPrefersManager: SharedPrefersManager
) : ViewModel() {
    /**
     * Internal rather than private so the collector classes in this module can post into them.
     */
    internal val _restaurantData = MutableLiveData<Restaurant>()
    internal val _groupRestaurantData = MutableLiveData<GroupRestaurantResponse>()
    val restaurantLiveData: LiveData<Restaurant> get() = _restaurantData
    val groupRestaurantLiveData: LiveData<GroupRestaurantResponse> get() = _groupRestaurantData
    /**
     * Updates whenever either source LiveData changes and holds the latest value of each, so one
     * side may still be null early on.
     */
    val combineGroupRestaurant =
        combineTuple(repository.getTemplateRestaurant().asLiveData(), repository.groupTemplate.asLiveData())

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collect suspends until the flow completes, so restaurant collection below starts
            // only after groupTemplate has finished.
            repository.groupTemplate.collect(GroupRestaurantCollector(this@AppViewModel))
            repository.getTemplateRestaurant().collect(RestaurantCollector(this@AppViewModel))
        }
    }
}
