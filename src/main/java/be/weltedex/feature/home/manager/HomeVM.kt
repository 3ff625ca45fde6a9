package be.weltedex.feature.home.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The home screens' shared view model, scoped to the activity. It keeps the place the home
 * screens search around: the current location while location is granted, else the newest saved
 * search address, else the signed-in user's address, else [placeDefault]
 * (PlaceAutocompleteCollector and the collectors it hands on to); and whether the cart should ask
 * for the delivery address when it is shown next.
 */
@HiltViewModel
class HomeVM @Inject constructor(internal val repository: Repository) : ViewModel() {

    /** The place used when nothing is known: no address and no position. */
    val placeDefault = PlaceAutocomplete()

    /**
     * Null until updateSearchPlace or the location collector sets it.
     */
    var currentSearchPlace: PlaceAutocomplete? = null
        private set

    init {
        // The collection runs as long as the view model lives and is cancelled with
        // viewModelScope.
        viewModelScope.launch {
            repository.getCurrentLocation().collect(PlaceAutocompleteCollector(this@HomeVM))
        }
    }

    fun updateSearchPlace(place: PlaceAutocomplete) {
        currentSearchPlace = place
    }

    private val _showPopupDelivery = MutableLiveData(false)
    val showPopupDelivery: LiveData<Boolean>
        get() = _showPopupDelivery

    /**
     * Setting value needs the main thread; a call from elsewhere throws.
     */
    fun updateShowConfirmDelivery(show: Boolean) {
        _showPopupDelivery.value = show
    }
}
