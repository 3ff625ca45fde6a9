/*
 * Lets the user pick one restaurant from a group template, keeps the list and selection in the
 * screen state, and saves the chosen restaurant's settings. On creation it first restores the
 * saved template restaurant as the selection, then reloads the group's restaurant list on every
 * location emission. Each change replaces the state through copies of stateValue on _state from
 * BaseStateVM. saveAndNext sends the current selection to the repository, then stores colour, type
 * and theme preferences and posts a one-shot completion event.
 */
package be.weltedex.group.groupSelecting

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.config.AppConstant.Template.APP_CURRENT_TYPE
import be.weltedex.config.AppConstant.Template.APP_MODE
import be.weltedex.config.AppConstant.Template.APP_PRIMARY_COLOR
import be.weltedex.config.GroupSelectingFor
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.coreSDK.utils.location.GpsUtils
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.source.repository.Repository
import com.blankj.utilcode.util.SPUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class GroupSelectingVM @Inject constructor(
    private val repository: Repository,
    private val sharedPrefersManager: SharedPrefersManager,
    private val gpsUtils: GpsUtils,
) :
    BaseStateVM<GroupSelectingState>(GroupSelectingState()) {

    /**
     * One-shot completion events for the screen, posted only from saveAndNext.
     */
    val selectTemplateEvent = SingleLiveEvent<GroupSelectingEvent>()
    var selectedRestaurant: Restaurant? = null
        // Selecting the already selected restaurant again clears the selection
        internal set(value) {
            // Example: with id 5 selected, setting id 5 gives null and setting id 7 gives 7;
            // setting null always clears.
            field = if (field != null && value != null && field!!.id == value.id) null else value
            // The state is written after the toggle, so restaurantsSelected always matches the
            // backing field, including null.
            _state.value = stateValue.copy(restaurantsSelected = field)
        }


    init {
        viewModelScope.launch {
            // The field starts null, so this first assignment never toggles and simply stores the
            // restored restaurant or null.
            selectedRestaurant = withContext(Dispatchers.IO) {
                repository.getTemplateRestaurant().firstOrNull()
            }
            // Runs only after the selection is restored, and reloads the list once for each
            // location emission.
            repository.getCurrentLocation().collect {
                loadTemplatesOfGroup()
            }
        }
    }

    /**
     * Sorts ascending by id; sortedWith is stable, so equal ids keep their repository order.
     */
    private fun restaurantComparator() = compareBy<Restaurant> { it.id }

    private suspend fun loadTemplatesOfGroup() {
        val restaurantId = withContext(Dispatchers.IO) {
            // Only the first emission of groupTemplate is read; a missing template or no emission
            // both give null.
            repository.groupTemplate.firstOrNull()?.id
        }
        if (restaurantId != null) {
            // Loading only raises the flag, Success replaces the list sorted by id, and Error
            // clears the flag but keeps the previous list.
            repository.getGroupTemplateById(restaurantId).collect { value ->
                _state.value = when (value) {
                    Resource.Loading -> stateValue.copy(loading = true)
                    is Resource.Success -> {
                        stateValue.copy(
                            loading = false,
                            restaurantList = value.data?.restaurants?.sortedWith(restaurantComparator())
                                ?: ArrayList(),
                        )
                    }
                    is Resource.Error -> {
                        stateValue.copy(loading = false)
                    }
                }
            }
        } else {
            // With no template id, shows loading, waits one second, then reads groupTemplate
            // again; if it is still absent the list becomes empty.
            _state.value = stateValue.copy(loading = true)
            delay(1000)
            val restaurantList = repository.groupTemplate.firstOrNull()?.restaurants?.sortedWith(
                restaurantComparator()
            )
            _state.value = stateValue.copy(loading = false, restaurantList = restaurantList ?: mutableListOf())
        }
    }

    fun getGroupTemplateDetail() {
        viewModelScope.launch {
            // Only Success changes the state; Loading and Error emissions are ignored, so the
            // loading flag is not touched here.
            repository.getGroupTemplateByToken("").collect { value ->
                if (value is Resource.Success) {
                    _state.value = stateValue.copy(restaurantList = value.data?.restaurants?.sortedWith(restaurantComparator()) ?: ArrayList())
                }
            }
        }
    }

    fun saveAndNext(@GroupSelectingFor comeFrom: Int = GroupSelectingFor.OPEN_HOME) {
        // Main.immediate runs the collection on the main thread without re-dispatching when
        // already there, so _state is set synchronously.
        viewModelScope.launch(context = Dispatchers.Main.immediate) {
            // A null id is passed when nothing is selected.
            repository.getTemplateRestaurantAndSetting(selectedRestaurant?.id)
                .collect { value ->
                    when (value) {
                        // changeTemplate stays true until a Success with a restaurant or an Error
                        // resets it.
                        Resource.Loading -> _state.value =
                            stateValue.copy(loading = true, changeTemplate = true)
                        is Resource.Success -> {
                            // When comeFrom is RETURN_RESULT, only the completion event is
                            // posted. Nothing is persisted and the loading flags are left as set
                            // by the Loading emission.
                            if (comeFrom == GroupSelectingFor.RETURN_RESULT) {
                                selectTemplateEvent.postValue(
                                    GroupSelectingEvent.OnSaveRestaurantComplete(
                                        value.data?.first,
                                        value.data?.second,
                                    )
                                )
                                return@collect
                            }
                            // When the result has no restaurant, none of the steps below run:
                            // nothing is saved, no event is posted and the flags stay set.
                            value.data?.first?.let { restaurant ->
                                sharedPrefersManager.appColorPrimary =
                                    restaurant.settingGenerals?.primaryColor
                                SPUtils.getInstance().put(
                                    APP_PRIMARY_COLOR,
                                    restaurant.settingGenerals?.primaryColor
                                )
                                // The colour is stored both in sharedPrefersManager and in SPUtils
                                // under APP_PRIMARY_COLOR.
                                SPUtils.getInstance().put(APP_CURRENT_TYPE, "template")
                                // The theme mode falls back to night mode when the setting has no theme.
                                SPUtils.getInstance()
                                    .put(APP_MODE, value.data.second.theme ?: AppCompatDelegate.MODE_NIGHT_YES)
                                // Saved before the event is posted, so observers reacting to the
                                // event find the restaurant already stored.
                                repository.saveTemplateRestaurant(restaurant)
                                selectTemplateEvent.postValue(
                                    GroupSelectingEvent.OnSaveRestaurantComplete(
                                        restaurant,
                                        value.data.second,
                                    )
                                )
                                _state.value = stateValue.copy(
                                    loading = false,
                                    changeTemplate = false,
                                    currentRestaurant = restaurant
                                )
                            }
                        }
                        is Resource.Error -> _state.value =
                            stateValue.copy(loading = false, changeTemplate = false)
                    }
                }
        }
    }

    fun triggerNewLocation() {
        // For each location update, stores latitude and longitude as strings, then starts the
        // repository refresh on the IO dispatcher.
        gpsUtils.registerUpdateLocationListener(false) {
            sharedPrefersManager.apply {
                appCurrentLat = it.latitude.toString()
                appCurrentLng = it.longitude.toString()
            }
            viewModelScope.launch(Dispatchers.IO) {
                repository.refreshLocationAndRestartApplication(it)
            }
        }
    }

    fun locationPermissionDeny(deny: Boolean = false) {
        // The default is false, so calling with no argument records the permission as not denied.
        sharedPrefersManager.locationPermissionDeny = deny
    }
}
