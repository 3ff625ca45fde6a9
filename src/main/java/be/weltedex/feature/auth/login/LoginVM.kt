package be.weltedex.feature.auth.login

import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.User
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class LoginVM @Inject constructor(
    private val repository: Repository
) : BaseStateVM<LoginState>(LoginState()) {

    /**
     * Email login shares signIn() with social login.
     */
    fun login(email: String, password: String) = signIn(repository.userLoginAsync(email, password))

    /**
     * Signs in with the [accessToken] a sign-in service ([provider]: "google" or "facebook") gave,
     * for the stored restaurant's workspace.
     */
    fun loginSocial(provider: String, accessToken: String?) {
        viewModelScope.launch {
            // first() reads the stored restaurant once; with none stored, a null workspaceId is
            // sent.
            val workspaceId = repository.getTemplateRestaurant().first()?.id
            signIn(repository.userLoginSocialAsync(provider, accessToken, workspaceId, null))
        }
    }

    /**
     * The server mails a reset link to [email]; its answer, or its error, is shown as the message.
     */
    fun forgotPassword(email: String) {
        viewModelScope.launch {
            repository.userForgotPasswordAsync(email).collect { result ->
                when (result) {
                    Resource.Loading -> updateState { it.copy(loading = true) }
                    is Resource.Success -> {
                        updateState { it.copy(loading = false) }
                        // The success message is the server's reply data, shown as it is.
                        _message.postValue(result.data)
                    }
                    is Resource.Error -> {
                        updateState { it.copy(loading = false) }
                        _message.postValue(result.message)
                    }
                }
            }
        }
    }

    /** A signed-in user is stored (with his token, as the rest of the app reads him) before the screen closes. */
    private fun signIn(request: Flow<Resource<User>>) {
        viewModelScope.launch {
            request.collect { result ->
                when (result) {
                    Resource.Loading -> updateState { it.copy(loading = true) }
                    is Resource.Success -> {
                        // The user is stored before isSuccess is set, so the screen closes only
                        // after he is saved.
                        result.data?.let { repository.saveUser(it) }
                        // A success without data ends loading but leaves isSuccess false, with no
                        // message.
                        updateState { it.copy(loading = false, isSuccess = result.data != null) }
                    }
                    is Resource.Error -> {
                        // isSuccess is left as it was on error.
                        updateState { it.copy(loading = false) }
                        _message.postValue(result.message)
                    }
                }
            }
        }
    }
}
