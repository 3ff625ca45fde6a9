package be.weltedex.feature.auth.changePassword

/**
 * The set-new-password screen's state.
 *
 * @param email the account the reset link was mailed for.
 * @param token the reset link's token, which the server checks.
 * @param loading whether the new password is on its way.
 * @param message the server's error, shown once.
 * @param isSuccess whether the password is changed.
 * @param primaryColor a colour for the bars; null keeps the template colour.
 */
data class ChangePasswordState(
    val email: String? = null,
    val token: String? = null,
    val loading: Boolean = false,
    val message: String? = null,
    val isSuccess: Boolean = false,
    val primaryColor: Int? = null,
)
