package be.weltedex.feature.spash

import be.weltedex.data.model.response.User

/**
 * Where the splash screen stands, as SplashViewModel sets it. The screen stays put on Idle and
 * Loading and routes on every other state.
 */
sealed class SplashState {

    /**
     * The state before any load starts; the screen waits on it as on Loading.
     */
    data object Idle : SplashState()

    /**
     * While the restaurant loads, no route is taken. As data objects, both print their name, and
     * every instance is equal.
     */
    data object Loading : SplashState()

    /** A stored user, or the user a login token was exchanged for: straight into the app. */
    data class Authorized(val user: User) : SplashState()

    /** No user, but the user chose to go on without logging in before. */
    data object SkipLogin : SplashState()

    /** No user: the login screen, or the walkthrough first when [showWalkThrough] is set. */
    data class Unauthorized(val showWalkThrough: Boolean) : SplashState()

    /** The template's theme mode changed and is already stored; the screen re-applies the theme. */
    data object ForceChangeTheme : SplashState()

    /** A group app without a chosen template restaurant: the restaurant selection. */
    data object SelectGroupTemplate : SplashState()

    /** A register-confirmation link was validated; [token] is the confirmed user's token. */
    data class ValidateRegister(val isSuccess: Boolean, val token: String?) : SplashState()

    /** A register-confirmation or login token was refused or gave no user. */
    data object LoginWithTokenFailed : SplashState()
}
