/*
 * Holds the state of the home search screen: a list of sections built from the device's current
 * location, saved search addresses and the user's registered address, plus place suggestions and
 * the selection among them. The three repository sources are combined into the section list as
 * soon as the view model is created. Typed queries go to the Places autocomplete API, and their
 * results are applied by collector classes that write this view model's state and live events.
 * Picking a place or coordinates resolves an address and saves it through the repository. Sections
 * are addressed by the index constants in the companion, so their order in the built list must
 * match them.
 */
package be.weltedex.feature.homeSearch

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import android.text.SpannableString

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import be.weltedex.R
import be.weltedex.base.BaseStateVM
import be.weltedex.coreSDK.extensions.await
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.HomeSearchItem
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.SearchAddress
import be.weltedex.data.model.response.User
import be.weltedex.data.source.repository.Repository
import be.weltedex.widget.AutoCompletePlaceEditTextView

import com.blankj.utilcode.util.LogUtils
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeSearchVM @Inject constructor(
    internal val repository: Repository,
    @ApplicationContext internal val context: Context
) :
    BaseStateVM<HomeSearchState>(HomeSearchState()) {

    /**
     * Positions of the sections in the list that createDataFromFlow builds; REGISTER_LOCATION only
     * exists when a user is present, so a list holds three or four sections.
     */
    companion object {
        const val FIND_LOCATION = 0
        const val USE_CURRENT_LOCATION = 1
        const val USED_LOCATION = 2
        const val REGISTER_LOCATION = 3
    }

    private var _searchingJob: Job? = null

    /**
     * Only written through the searchPlace setter.
     */
    private val _searchPlaceComplete = SingleLiveEvent<Boolean>()

    internal val _homeSearchEvent = SingleLiveEvent<HomeSearchEvent>()
    internal val _placeText = SingleLiveEvent<String>()
    internal val _hideSoftKeyBoard = SingleLiveEvent<Boolean>()
    internal val _showSubmitButton = SingleLiveEvent<Boolean>()

    val hideSoftKeyBoard: LiveData<Boolean> get() = _hideSoftKeyBoard
    var runnable: Runnable? = null
    /**
     * Looper.myLooper() is null on a thread without a looper, so the view model has to be created
     * on one, such as the main thread, or this line throws.
     */
    val handler = Handler(Looper.myLooper()!!)

    val homeSearchEvent: LiveData<HomeSearchEvent> get() = _homeSearchEvent

    val searchPlaceComplete: LiveData<Boolean> get() = _searchPlaceComplete
    val placeText: LiveData<String> get() = _placeText

    val showSubmitButton: LiveData<Boolean> get() = _showSubmitButton

    var searchFrom: SearchFromType? = null

    // Only forwards the flag to observers; the stored value is left unchanged.
    var searchPlace: Boolean = false
        set(value) {
            _searchPlaceComplete.postValue(value)
        }
    internal val places: PlacesClient = Places.createClient(context)

    /**
     * combine emits only after each of the three sources has emitted once, then rebuilds the whole
     * section list whenever any of them emits again.
     */
    private val localAddressFlow = combine(
        repository.getCurrentLocation(),
        repository.listSearchAddress,
        repository.getUser()
    ) { currentLocation, listPlaceLocal, user ->
        return@combine createDataFromFlow(currentLocation, listPlaceLocal, user)
    }

    init {
        createOriginData()
    }

    private fun createOriginData() {
        viewModelScope.launch {
            localAddressFlow.collect(OriginDataCollector(this@HomeSearchVM))
        }
    }

    private fun createDataFromFlow(
        currentLocation: PlaceAutocomplete?,
        listPlaceLocal: List<SearchAddress>,
        user: User?
    ): List<HomeSearchItem> {
        // The current-location section keeps the children already in state, so nearby-place
        // results are not dropped when a repository source re-emits; on the first build the state
        // is empty and the section starts with none.
        val lsHomeSearchItem = arrayListOf(
            HomeSearchItem(
                R.drawable.ic_current_location,
                context.getString(R.string.text_use_location)
            ),
            HomeSearchItem(
                R.drawable.ic_location_2,
                context.getString(R.string.text_use_current_location),
                currentLocation?.fullText,
                currentLocation?.latitude,
                currentLocation?.longitude,
                expand = true,
                children = if (stateValue.data.isNotEmpty()) stateValue.data[USE_CURRENT_LOCATION].children else emptyList()
            ),
            HomeSearchItem(
                R.drawable.ic_clock_search_home,
                context.getString(R.string.text_recent_location),
                children = createPlaceFromLocal(listPlaceLocal),
                expand = true
            )
        )

        // Example: with a user the list has four sections, the last labelled with the user's
        // address, or with nothing after the label when that address is null; without a user it
        // stops at three.
        user?.let {
            lsHomeSearchItem.add(
                HomeSearchItem(
                    R.drawable.ic_home,
                    "${context.getString(R.string.text_user_my_location)} ${it.address ?: ""}",
                    it.address,
                    it.lat,
                    it.lng
                )
            )
        }
        return lsHomeSearchItem
    }

    private fun createPlaceFromLocal(listPlaceLocal: List<SearchAddress>): List<PlaceAutocomplete> {
        return listPlaceLocal.map {
            PlaceAutocomplete(
                fullText = it.address,
                latitude = it.latitude,
                longitude = it.longitude,
                id = it.id
            )
        }
    }

    fun deleteSearchAddress(data: PlaceAutocomplete) {
        viewModelScope.launch(Dispatchers.IO) {
            // A place without an id passes -1 to the repository.
            repository.deleteSearchAddressById(data.id ?: -1)
        }
    }


    fun getSuggestionOfPlace(text: String, updateSelection: Boolean = false) {
        _searchingJob?.cancel()
        _searchingJob = viewModelScope.launch(Dispatchers.IO) {
            // Each call cancels the one before, so an older query's results can't arrive after a
            // newer one's.
            getSuggestionOfPlaceFlow(text).collect(SuggestionCollector(this@HomeSearchVM, updateSelection))
        }
    }

    /**
     * The defaults take a copy of the current sections and use the find-location section's
     * children as the results.
     */
    fun updateSelectedForFirst(
        data: ArrayList<HomeSearchItem> = ArrayList(stateValue.data),
        searchResult: List<PlaceAutocomplete> = data[FIND_LOCATION].children
    ) {
        viewModelScope.launch {
            updateFirstSelection(searchResult, data, this@HomeSearchVM)
        }
    }

    /**
     * Each query gets a new session token. If the Places call throws, the flow completes without
     * emitting, so the collector receives nothing for that query.
     */
    private fun getSuggestionOfPlaceFlow(value: String): Flow<List<PlaceAutocomplete>> = flow {
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setTypeFilter(TypeFilter.GEOCODE)
            .setSessionToken(token)
            .setQuery(value)
            .build()
        var response: FindAutocompletePredictionsResponse? = null
        try {
            response = await(places.findAutocompletePredictions(request))
        } catch (e: Exception) {
            e.printStackTrace()
            return@flow
        }
        // Past the try, response is non-null, since every failure returns from the flow.
        val autocompletePredictions = response.autocompletePredictions

        val list = arrayListOf<PlaceAutocomplete>()

        autocompletePredictions.forEach { prediction ->
            list.add(
                PlaceAutocomplete(
                    placeId = prediction.placeId,
                    primaryText = getPrimaryText(prediction).toString(),
                    fullText = getFullText(prediction).toString(),
                    isStreetNumber = prediction.isStreetNumber()
                )
            )
        }
        emit(list)
    }

    /**
     * A prediction counts as street-level when any of its types is a street address, a street
     * number or a premise.
     */
    private fun AutocompletePrediction.isStreetNumber(): Boolean {
        return this.placeTypes.contains(Place.Type.STREET_ADDRESS) || this.placeTypes.contains(
            Place.Type.STREET_NUMBER
        ) || this.placeTypes.contains(Place.Type.PREMISE)
    }

    private fun getPrimaryText(prediction: AutocompletePrediction): SpannableString {
        return prediction.getPrimaryText(AutoCompletePlaceEditTextView.STYLE_BOLD)
    }

    private fun getFullText(prediction: AutocompletePrediction): SpannableString {
        return prediction.getFullText(AutoCompletePlaceEditTextView.STYLE_NORMAL)
    }

    fun findAndSavePlaceAddress(lat: Double?, lng: Double?) {
        // The early return covers only the case where both coordinates are null; the geocoder is
        // asked for at most one address.
        if (lat == null && lng == null)
            return
        viewModelScope.launch(Dispatchers.IO) {
            var address: Address? = null
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                val listAddress = geocoder.getFromLocation(lat!!, lng!!, 1)
                address = listAddress?.firstOrNull()

            } catch (e: Exception) {
                LogUtils.e(e)
                return@launch
            }
            // With no geocoder match nothing is saved, as when the lookup fails.
            address ?: return@launch
            repository.insertSearchAddress(
                SearchAddress(
                    address = address.getAddressLine(0) ?: "",
                    latitude = address.latitude,
                    longitude = address.longitude
                )
            )
            // The saved address also becomes the selected place and marks the place search
            // complete.
            _state.value = stateValue.copy(
                isLoading = false,
                isSearching = false,
                isPlaceSearchComplete = true,
                selectedPlace = PlaceAutocomplete(
                    fullText = address.getAddressLine(0) ?: "",
                    latitude = address.latitude,
                    longitude = address.longitude
                )
            )
        }
    }

    /**
     * Saving a picked suggestion is handed to saveSelectedPlaceAddress on the IO dispatcher.
     */
    fun findAndSavePlaceAddress(place: PlaceAutocomplete) {
        viewModelScope.launch(Dispatchers.IO) {
            saveSelectedPlaceAddress(place, this@HomeSearchVM)
        }
    }

    fun getAllPlace(place: PlaceAutocomplete) {
        viewModelScope.launch {
            // Results are applied by AllPlaceCollector, which fills the current-location section.
            repository.getAllGeoCoding(place.latitude, place.longitude).collect(
                AllPlaceCollector(this@HomeSearchVM)
            )
        }
    }

    fun updateItemSelected(data: PlaceAutocomplete, position: Int) {
        val lsHomeSearchItem = ArrayList(stateValue.data)
        // ArrayList(stateValue.data) copies only the list, so this sets isSelected on the same
        // item objects the current state holds. In every section, each child whose placeId equals
        // data.placeId is selected and all others are cleared; a null data.placeId selects every
        // child whose placeId is also null.
        lsHomeSearchItem.map { searchItem ->
            searchItem.children.map { item ->
                item.isSelected = item.placeId == data.placeId
            }
        }
        // Deep copy through Gson so the new state holds fresh item instances
        val clone: ArrayList<HomeSearchItem> = Gson().fromJson(
            Gson().toJson(lsHomeSearchItem),
            object : TypeToken<ArrayList<HomeSearchItem>>() {}.type
        )
        _state.value = stateValue.copy(data = clone)
    }
}
