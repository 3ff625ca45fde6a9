package be.weltedex.feature.home.tabAccount

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.weltedex.R
import be.weltedex.data.model.ProfileItem
import be.weltedex.data.model.ProfileType
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeTabAccountVM @Inject constructor(
    @ApplicationContext val context: Context,
    private val repository: Repository
) :
    ViewModel() {

    private var _fieldsAsDefault: MutableList<ProfileItem> = mutableListOf()
    private val _fieldsLiveData = MutableLiveData<List<ProfileItem>?>()
    val fieldsLiveData: LiveData<List<ProfileItem>?> = _fieldsLiveData

    init {
        viewModelScope.launch {
            createFields().collect {
                // Setting value directly requires the main thread, which viewModelScope provides;
                // the upstream work runs on IO.
                _fieldsLiveData.value = it
            }
        }
    }

    private suspend fun createFields() = flow {
        // Built once per collection, so both layouts share the same default item instances.
        val defaultFields = createDefaultFields()
        repository.getUser().collect { entity ->
            if (entity == null) {
                // Signed-out layout: the login or register row, then the default rows.
                _fieldsAsDefault = mutableListOf(
                    ProfileItem(
                        title = context.getString(R.string.profile_login_or_register),
                        type = ProfileType.LOGIN_REGISTER
                    ),
                )
                _fieldsAsDefault.addAll(defaultFields)
                emit(_fieldsAsDefault)
            } else {
                // An AVATAR row exists only after a signed-in build, so a negative index means the
                // list still holds the signed-out layout or nothing.
                val index =
                    _fieldsAsDefault.indexOfFirst { it.type == ProfileType.AVATAR }
                if (index >= 0) {
                    // When a profile row is already present, only its title changes, in a copy of
                    // the list, so the list on screen is not changed off the main thread.
                    _fieldsAsDefault = _fieldsAsDefault.toMutableList().also { it[index] = it[index].copy(title = entity.photo) }
                    emit(_fieldsAsDefault)
                    return@collect
                }
                // Emits null first so observers drop the previous list before the signed-in layout
                // replaces it.
                emit(null)
                // Signed-in layout: profile, change profile, order history, the defaults, then logout.
                _fieldsAsDefault = mutableListOf(
                    ProfileItem(
                        title = entity.photo ?: "",
                        type = ProfileType.AVATAR
                    ),
                    ProfileItem(
                        title = context.getString(R.string.text_change_profile),
                        type = ProfileType.CHANGE_PROFILE
                    ),
                    ProfileItem(
                        title = context.getString(R.string.text_order_history),
                        type = ProfileType.ORDER_HISTORY
                    )
                )
                _fieldsAsDefault.addAll(defaultFields)
                _fieldsAsDefault.addAll(
                    listOf(
                        ProfileItem(
                            title = context.getString(R.string.text_logout),
                            type = ProfileType.LOGOUT
                        ),
                    ),
                )
                emit(_fieldsAsDefault)
            }
        }
    }.flowOn(Dispatchers.IO)

    // Item types: 2 more information, 20 jobs, 21 contact, 3 terms and conditions, 4 privacy policy.
    private fun createDefaultFields() = mutableListOf(

        ProfileItem(
            title = context.getString(R.string.text_more_information),
            type = ProfileType.MORE_INFORMATION
        ),
        ProfileItem(title = context.getString(R.string.jobs_title), type = ProfileType.JOBS),
        ProfileItem(title = context.getString(R.string.contact_title), type = ProfileType.CONTACT),
        ProfileItem(
            title = context.getString(R.string.text_title_term_and_conditions),
            type = ProfileType.TERM_AND_CONDITIONS
        ),
        ProfileItem(
            title = context.getString(R.string.text_privacy_policy),
            type = ProfileType.PRIVACY_POLICY
        )
    )
}
