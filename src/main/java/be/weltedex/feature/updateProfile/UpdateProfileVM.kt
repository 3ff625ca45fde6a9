/*
 * Holds an editable copy of the user's profile and decides when saving is allowed. Each update
 * method copies one field into state.data and recomputes enableAction by comparing it with
 * state.originData. The repository calls for loading, saving and avatar changes pass each emitted
 * result to an extension collector along with this view model. One-off results are exposed through
 * updateProfileEvent.
 */
package be.weltedex.feature.updateProfile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.R
import be.weltedex.base.BaseStateVM
import be.weltedex.coreSDK.extensions.isEmail
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.User
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateProfileVM @Inject constructor(
    internal val repository: Repository,
    @ApplicationContext private val context: Context
) : BaseStateVM<UpdateProfileState>(UpdateProfileState()) {

    /**
     * Internal and mutable; only the read-only LiveData view below is public.
     */
    internal val _updateProfileEvent = SingleLiveEvent<UpdateProfileEvent>()
    val updateProfileEvent: LiveData<UpdateProfileEvent> get() = _updateProfileEvent

    fun getUserProfile() {
        viewModelScope.launch {
            repository.userProfile().collect {
                it.userProfileCollector(this@UpdateProfileVM)
            }
        }
    }

    // Normalizes the phone number to "+XXXXX/rest" form
    internal fun createUserGsmData(userData: User?): User? {
        // A null user or a null gsm returns the input unchanged.
        var gsm = userData?.gsm ?: return userData

        // Numbers shorter than six characters are returned as they are, before any plus is added.
        if (gsm.length < INDEX_SLASH) {
            return userData
        }

        if (!gsm.startsWith("+")) {
            gsm = "+$gsm"
        }

        // A slash at any position other than index 6 is removed so it can be reinserted there.
        if (gsm.contains("/") && gsm.indexOf("/") != INDEX_SLASH) {
            gsm = gsm.replace("/", "")
        }

        // Example: "+324/71123456" loses its misplaced slash, becoming "+32471123456", and is then
        // split at index 6 into "+32471/123456".
        if (!gsm.contains("/")) {
            val left = gsm.substring(0, INDEX_SLASH)
            val right = gsm.substring(INDEX_SLASH)
            gsm = "$left/$right"
        }

        return userData.copy(gsm = gsm)
    }

    fun updateFirstName(text: String) {
        // If no profile is loaded, user stays null and enableAction becomes false.
        val currentState = stateValue
        val user = currentState.data?.copy(firstName = text)
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    fun updateLastName(text: String) {
        val currentState = stateValue
        val user = currentState.data?.copy(lastName = text)
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    fun updateEmail(text: String) {
        val currentState = stateValue
        val user = currentState.data?.copy(email = text)
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    fun updateGender(text: String, genderId: Int) {
        val currentState = stateValue
        val user = currentState.data?.copy(gender = text, genderId = genderId)
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    fun updatePhone(text: String) {
        val currentState = stateValue
        // The raw text is stored without normalization; isEnableAction ignores slashes and plus
        // signs when it compares numbers.
        val user = currentState.data?.copy(gsm = text)
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    fun updateBirthDay(text: String) {
        val currentState = stateValue
        val user = currentState.data?.copy(birthDay = text)
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    /**
     * Address text and coordinates are set together from the chosen place.
     */
    fun updateAddress(place: PlaceAutocomplete) {
        val currentState = stateValue
        val user = currentState.data?.copy(
            address = place.fullText,
            longitude = place.longitude,
            latitude = place.latitude
        )
        _state.value = currentState.copy(
            data = user,
            enableAction = isEnableAction(user, currentState.originData)
        )
    }

    /**
     * Any id other than 0, 1 or 2 maps to an empty string.
     */
    fun getGenderById(id: Int): String = when (id) {
        0 -> context.getString(R.string.text_none)
        1 -> context.getString(R.string.text_man)
        2 -> context.getString(R.string.text_woman)
        else -> ""
    }

    /**
     * Saving is enabled only when the required fields pass their checks and at least one compared
     * field differs from the original.
     */
    private fun isEnableAction(data: User?, origin: User?): Boolean {
        if (data == null || origin == null) return false
        if (data.firstName.isNullOrEmpty()) return false
        if (data.lastName.isNullOrEmpty()) return false
        // A null email passes, because the check fails only when isEmail is false.
        if (data.email?.isEmail == false) return false
        if (data.gsm.isNullOrEmpty()) return false

        // Coordinates are not compared: they change only with the address.
        return if (data.firstName != origin.firstName)
            true
        else if (data.lastName != origin.lastName) true
        else if (data.email != origin.email) true
        else if (data.gsm.replace("/", "").replace("+", "") != origin.gsm?.replace(
                "/",
                ""
            )
                ?.replace("+", "")
        )
            // Phone numbers count as equal once slashes and plus signs are stripped, so
            // "+32471/123456" matches "32471123456".
            true
        else if (data.address != origin.address) true
        else if (data.genderId != origin.genderId) true
        else if (data.birthDay != origin.birthDay) true
        else false
    }

    fun updateProfile() {
        viewModelScope.launch {
            // Nothing is sent when no profile is loaded.
            val user = stateValue.data ?: return@launch
            // The avatar is nulled only in the copy that is sent, so the state keeps its own
            // value.
            repository.updateUserProfile(user.copy(avatar = null)).collect {
                it.updateProfileCollector(this@UpdateProfileVM)
            }
        }
    }

    fun deleteAvatar() {
        viewModelScope.launch {
            repository.deleteAvatar().collect {
                it.avatarChangeCollector(this@UpdateProfileVM)
            }
        }
    }

    fun uploadAvatar(file: File) {
        // Runs on the IO dispatcher, unlike the other launches, which use the scope's main
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            file.uploadAvatarWork(this@UpdateProfileVM)
        }
    }

    companion object {
        /**
         * The position of the slash in a normalized number, after its first six characters.
         */
        private const val INDEX_SLASH = 6
    }
}
