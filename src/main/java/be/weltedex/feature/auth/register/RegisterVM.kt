package be.weltedex.feature.auth.register

import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The register screen's state: whether the form is on its way, and whether the account is made.
 */
data class RegisterState(
    val loading: Boolean = false,
    val isSuccess: Boolean = false,
)

@HiltViewModel
class RegisterVM @Inject constructor(
    private val repository: Repository
) : BaseStateVM<RegisterState>(RegisterState()) {

    /**
     * Makes the account, with the gender id (1 man, 2 woman), the birthday ("yyyy-MM-dd") and the
     * address when given; the server's error (such as an email already taken) is the message.
     */
    fun register(
        firstName: String, lastName: String, email: String, password: String, passwordRepeat: String, phone: String,
        genderId: Int?, birthday: String?, place: PlaceAutocomplete?,
    ) {
        // Each call collects a new flow; the fragment's loading check keeps two from running
        // together.
        viewModelScope.launch {
            // The place's text and coordinates go as separate values, all null when no place was
            // picked.
            repository.register(
                firstName, lastName, email, password, passwordRepeat, phone,
                genderId, birthday, place?.fullText, place?.latitude, place?.longitude
            ).collect { result ->
                when (result) {
                    // loading stays on until Success or Error comes.
                    Resource.Loading -> updateState { it.copy(loading = true) }
                    is Resource.Success -> updateState { it.copy(loading = false, isSuccess = true) }
                    is Resource.Error -> {
                        // Clearing loading lets the button send the form again after an error.
                        updateState { it.copy(loading = false) }
                        // postValue hands the message to observers on the main thread.
                        _message.postValue(result.message)
                    }
                }
            }
        }
    }
}
