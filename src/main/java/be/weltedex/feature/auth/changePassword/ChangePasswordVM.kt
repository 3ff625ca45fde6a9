/*
 * Holds the set-new-password screen's state and sends the reset request, mirroring each stage of
 * the repository flow into that state.
 */
package be.weltedex.feature.auth.changePassword

import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChangePasswordVM @Inject constructor(
    private val repository: Repository
) : BaseStateVM<ChangePasswordState>(ChangePasswordState()) {

    /**
     * Must run before changePassword, which reads email and token from the state and passes null
     * for either one not yet set.
     */
    fun updateEmailAndToken(email: String, token: String) = updateState { it.copy(email = email, token = token) }

    /** Sets the new password for the link's account; the server checks the link's token. */
    fun changePassword(password: String, repeat: String) {
        viewModelScope.launch {
            repository.resetPassword(stateValue.email, password, repeat, stateValue.token).collect { result ->
                updateState {
                    when (result) {
                        // Clearing message on Loading keeps an earlier error from showing again
                        // with the new attempt.
                        Resource.Loading -> it.copy(loading = true, message = null)
                        is Resource.Success -> it.copy(loading = false, isSuccess = true)
                        is Resource.Error -> it.copy(loading = false, message = result.message)
                    }
                }
            }
        }
    }
}
