package be.weltedex.feature.auth.login

/**
 * The login screen's state.
 *
 * @param loading whether a login or reset request is on its way.
 * @param isSuccess whether the user is signed in and stored.
 */
data class LoginState(
    val loading: Boolean = false,
    val isSuccess: Boolean = false,
)
