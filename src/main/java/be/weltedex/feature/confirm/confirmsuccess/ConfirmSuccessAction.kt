package be.weltedex.feature.confirm.confirmsuccess

/**
 * What the confirm success screen was shown for, which decides where its button leads.
 */
enum class ConfirmSuccessAction {
    /** The password was changed; the button leads to the login screen. */
    ChangePassword,
}
