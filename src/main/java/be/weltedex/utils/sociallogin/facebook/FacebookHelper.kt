// Stand-in for the Facebook sign-in service, which is not rebuilt here: written from its callers
// (ui/MainActivityViewModel's logout and the login screen). No Facebook account is ever signed in
// through it.
package be.weltedex.utils.sociallogin.facebook

object FacebookHelper {

    /**
     * Starts a sign-in: [onSuccess] gets the access token the server checks, [onFailed] is called
     * when no account signed in. The stand-in has no Facebook account to offer, so it fails at once.
     */
    @Suppress("UNUSED_PARAMETER")
    fun signIn(onSuccess: (accessToken: String?) -> Unit, onFailed: () -> Unit) = onFailed()

    /**
     * Signs the Facebook account out without asking the user. No Facebook session exists here, so
     * there is nothing to clear, locally or remotely.
     */
    fun quickSignOut() {
    }
}
