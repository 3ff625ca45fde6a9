// Stand-in for the Google sign-in service, which is not rebuilt here: written from its callers
// (ui/MainActivityViewModel, which signs out with an empty listener, and the login screen).
package be.weltedex.utils.sociallogin.google

/**
 * What a Google sign-in reports back to its screen. Both have empty defaults, so a listener that
 * only signs out needs neither.
 */
interface GoogleListener {
    /** A Google account signed in; [accessToken] is what the server checks. */
    fun onGoogleSignInSuccess(accessToken: String?) = Unit

    /** No account signed in. */
    fun onGoogleSignInFailed() = Unit
}
