/*
 * Holds the job application form state and sends the form to a restaurant workspace. Each update
 * call writes one field with its error flag into the shared state. getWorkspace loads the
 * restaurant, keeps it for submitJob and pushes its meta into a flow. The collector started in
 * init turns that meta into the form's isEnable flag. submitJob works before getWorkspace
 * finishes, but then it targets the configured workspace.
 */
package be.weltedex.template.job

import android.content.Context
import androidx.lifecycle.viewModelScope
import be.weltedex.BuildConfig
import be.weltedex.base.BaseStateVM
import be.weltedex.coreSDK.extensions.isEmail
import be.weltedex.coreSDK.extensions.isPhone
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.job.JobsRequest
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.meta.Meta
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@HiltViewModel
class JobsVM @Inject constructor(@ApplicationContext private val context: Context, private val repository: Repository) :
    BaseStateVM<JobsState>(JobsState()) {

    /**
     * Starts as null, so isEnable is false until a restaurant's meta arrives.
     */
    private val _metaStateFlow = MutableStateFlow<Meta?>(null)

    /**
     * Writing here emits to the collector in processMetaData, which recomputes isEnable.
     */
    var metaDetail: Meta?
        get() = _metaStateFlow.value
        set(value) {
            _metaStateFlow.value = value
        }

    /**
     * Set only by a successful getWorkspace response and read by submitJob to pick the target id.
     */
    private var _restaurantDetail: Restaurant? = null

    init {
        // Starts the collector at construction, so meta set later always reaches the state.
        processMetaData()
    }

    private fun processMetaData() {
        viewModelScope.launch {
            // This collect never ends on its own and lives until viewModelScope is cancelled.
            _metaStateFlow.collect {
                // Example: meta with isClosedNow true gives isEnable false, and open meta gives
                // true.
                _state.value = stateValue.copy(isEnable = when {
                    it == null -> false
                    it.isClosedNow -> false
                    else -> true
                })
            }
        }
    }


    /**
     * Loads the stored restaurant's workspace from the server: its meta says whether the form may
     * be sent, and the form goes to its id.
     */
    fun getWorkspace() {
        viewModelScope.launch {
            // first() takes one emission of the stored restaurant, and a null restaurant or id
            // falls back to the build's workspace id.
            val id = repository.getTemplateRestaurant().first()?.id ?: BuildConfig.WORKSPACE_ID
            repository.getRestaurantDetail(id).collect {
                // Other Resource states are ignored, so a failed load leaves the earlier detail
                // and meta in place.
                if (it is Resource.Success) {
                    _restaurantDetail = it.data
                    metaDetail = it.data?.meta
                }
            }
        }
    }

    /**
     * The error flag tracks every keystroke, e.g. "a@b" is judged by the isEmail extension.
     */
    fun updateEmail(text: String) {
        _state.value = stateValue.copy(
            isLoading = false,
            email = JobFieldState(error = !text.isEmail, content = text)
        )
    }


    /**
     * Only emptiness counts as an error, so "" sets error true and " " does not.
     */
    fun updateMessage(text: String) {
        _state.value = stateValue.copy(
            isLoading = false,
            message = JobFieldState(error = text.isEmpty(), content = text)
        )
    }

    fun updateFullName(text: String) {
        _state.value = stateValue.copy(
            isLoading = false,
            fullName = JobFieldState(error = text.isEmpty(), content = text)
        )
    }

    /**
     * Validity depends on the isPhone extension from coreSDK.
     */
    fun updatePhone(text: String) {
        _state.value = stateValue.copy(
            isLoading = false,
            gsm = JobFieldState(error = !text.isPhone, content = text)
        )
    }

    fun submitJob() {
        viewModelScope.launch {
            // A field that was never updated stays null in the request.
            val jobsRequest = JobsRequest(
                fullName = stateValue.fullName?.content,
                email = stateValue.email?.content,
                phone = stateValue.gsm?.content,
                message = stateValue.message?.content
            )

            // Falls back to the configured workspace when no restaurant is known
            val workspaceId = withContext(Dispatchers.IO) { _restaurantDetail }?.id
                ?: BuildConfig.WORKSPACE_ID

            // An empty collect runs the request flow and discards its results.
            repository.submitJob(workspaceId,jobsRequest).collect {}
        }
    }
}
