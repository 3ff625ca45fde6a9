/*
 * Chooses where the app goes after the splash screen and tells the view through SplashState values
 * passed to setViewState. On creation it emits Loading and then branches. When isAppGeneral()
 * holds, it routes at once on the stored user. Otherwise it fetches the template restaurant detail
 * or the group template, stores the colour, theme mode and app type in SharedPrefersManager and
 * SPUtils, and then routes. Failures are posted to message. The two public methods turn a register
 * token or a login token into a state in the same way.
 */
package be.weltedex.feature.spash

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope

import be.weltedex.base.BaseViewModel
import be.weltedex.config.AppConstant.Template.APP_CURRENT_TYPE
import be.weltedex.config.AppConstant.Template.APP_MODE
import be.weltedex.config.AppConstant.Template.APP_PRIMARY_COLOR
import be.weltedex.config.AppConstant.Template.DEFAULT_PRIMARY
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.source.repository.Repository
import be.weltedex.template.utils.isAppGeneral
import be.weltedex.template.utils.isAppGroup

import com.blankj.utilcode.util.SPUtils

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
        private val repository: Repository,
        private val sharedPrefersManager: SharedPrefersManager
) : BaseViewModel<SplashState>(SplashState.Idle) {
    private val currentMode: String by lazy { if (isAppGroup()) "group" else "template" }

    init {
        viewModelScope.launch {
            setViewState(SplashState.Loading)
            if (isAppGeneral()) {
                routeOnStoredUser()
            } else {
                if (isAppGroup())
                    // Counted once per creation of this view model in group mode, before the group
                    // fetch starts.
                    sharedPrefersManager.groupShowToolTipTime += 1
                when (currentMode) {
                    "template" -> getTemplateDetail()
                    "group" -> getGroupTemplateDetail()
                }
            }
        }
    }

    /** Routes on the user stored at this moment: first() takes one emission, not later updates. */
    private suspend fun routeOnStoredUser() {
        val user = repository.getUser().first()
        setViewState(
                when {
                    // A stored user wins over the appNietNu flag; with neither, Unauthorized
                    // carries the walk-through flag.
                    user != null -> SplashState.Authorized(user)
                    sharedPrefersManager.appNietNu -> SplashState.SkipLogin
                    else -> SplashState.Unauthorized(sharedPrefersManager.appShowWalkThrough)
                }
        )
    }

    private fun getTemplateDetail() {
        viewModelScope.launch {
            // Only the first emission of the stored template restaurant is read; its id selects
            // the detail request.
            repository.getTemplateRestaurant().first()?.id.let { id ->
                repository.getTemplateRestaurantDetail(id).collect { result ->
                    when (result) {
                        Resource.Loading -> setViewState(SplashState.Loading)
                        is Resource.Success -> {
                            // The success data is a pair: the restaurant detail first and its
                            // setting second.
                            val detail = result.data?.first
                            val setting = result.data?.second
                            detail?.let { restaurant ->
                                val storedThemeMode = SPUtils.getInstance().getInt(APP_MODE, AppCompatDelegate.MODE_NIGHT_YES)
                                val newMode = setting?.theme ?: AppCompatDelegate.MODE_NIGHT_YES
                                val primaryColor = restaurant.settingGenerals?.primaryColor ?: DEFAULT_PRIMARY
                                // The restaurant and its colour are stored before the theme check,
                                // so they are kept even when the theme change ends this emission.
                                repository.saveTemplateRestaurant(restaurant)
                                sharedPrefersManager.appColorPrimary = primaryColor
                                SPUtils.getInstance().put(APP_PRIMARY_COLOR, primaryColor)
                                SPUtils.getInstance().put(APP_CURRENT_TYPE, "template")
                                // Theme mode differs from the stored one: store it and let the view re-apply the theme
                                if (storedThemeMode != newMode) {
                                    SPUtils.getInstance().put(APP_MODE, newMode)
                                    delay(200)
                                    setViewState(SplashState.ForceChangeTheme)
                                    // Ends only this emission's handling without routing, so the
                                    // view gets ForceChangeTheme instead of a route. A later run
                                    // whose setting equals the stored mode falls through to
                                    // routing.
                                    return@collect
                                }
                            }
                            // Also reached when the detail is null, which routes without saving
                            // anything.
                            routeOnStoredUser()
                        }
                        is Resource.Error -> {
                            // The failure is told, and the app opens on the stored user as when no
                            // detail came.
                            message.postValue(result.message)
                            routeOnStoredUser()
                        }
                    }
                }
            }
        }
    }

    private fun getGroupTemplateDetail() {
        viewModelScope.launch {
            repository.getGroupTemplateByToken("").collect { result ->
                when (result) {
                    is Resource.Success -> {
                        // Null data ends this emission with no new state, so the view keeps the
                        // last one, usually Loading.
                        val restaurant = result.data ?: return@collect
                        repository.saveGroupTemplate(restaurant)
                        sharedPrefersManager.appColorPrimary = restaurant.color
                        SPUtils.getInstance().run {
                            put(APP_PRIMARY_COLOR, restaurant.color)
                            // Group mode always stores MODE_NIGHT_YES and never emits
                            // ForceChangeTheme.
                            put(APP_MODE, AppCompatDelegate.MODE_NIGHT_YES)
                            put(APP_CURRENT_TYPE, "group")
                        }

                        val user = repository.getUser().first()
                        if (user == null) {
                            // Without a user, SkipLogin needs a template restaurant already
                            // stored; otherwise the restaurant selection opens.
                            if (sharedPrefersManager.appNietNu) {
                                val templateRestaurant = repository.getTemplateRestaurant().first()
                                val viewState = if (templateRestaurant != null) SplashState.SkipLogin else SplashState.SelectGroupTemplate
                                setViewState(viewState)
                            } else
                                setViewState(if (sharedPrefersManager.appShowWalkThrough)
                                    SplashState.SelectGroupTemplate else
                                    SplashState.Unauthorized(sharedPrefersManager.appShowWalkThrough))
                            return@collect
                        }
                        // A signed-in user is Authorized only once a template restaurant is
                        // stored; otherwise they must select one first.
                        val templateRestaurant = repository.getTemplateRestaurant().first()
                        val viewState = if (templateRestaurant != null)
                            SplashState.Authorized(user)
                        else SplashState.SelectGroupTemplate
                        setViewState(viewState)
                    }
                    is Resource.Loading -> setViewState(SplashState.Loading)
                    is Resource.Error -> {
                        // The failure is told, and the restaurant selection, which loads its own
                        // list, follows.
                        message.postValue(result.message)
                        setViewState(SplashState.SelectGroupTemplate)
                    }
                }
            }
        }
    }

    fun registerConfirmValidate(token: String?) {
        // A null token does nothing and leaves the current state.
        if (token == null) return
        viewModelScope.launch {
            repository.validateRegister(token).collect { result ->
                val state = when (result) {
                    Resource.Loading -> SplashState.Loading
                    is Resource.Success -> SplashState.ValidateRegister(true, result.data?.token)
                    is Resource.Error -> SplashState.LoginWithTokenFailed
                }
                setViewState(state)
            }
        }
    }

    fun loginWithToken(token: String?) {
        // As in registerConfirmValidate, a null token is ignored.
        if (token == null) return
        viewModelScope.launch {
            repository.validateAccountWithToken(token).collect { result ->
                val state: SplashState = when (result) {
                    Resource.Loading -> SplashState.Loading
                    // The signed-in user is stored, as a login stores it.
                    is Resource.Success -> result.data?.let { repository.saveUser(it); SplashState.Authorized(it) } ?: SplashState.LoginWithTokenFailed
                    is Resource.Error -> SplashState.LoginWithTokenFailed
                }
                setViewState(state)
            }
        }
    }
}
