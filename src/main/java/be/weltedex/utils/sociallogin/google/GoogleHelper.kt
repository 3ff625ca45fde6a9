// Stand-in for the Google sign-in service, which is not rebuilt here: written from its callers
// (ui/MainActivityViewModel's logout and the login screen). No Google account is ever signed in
// through it.
package be.weltedex.utils.sociallogin.google

import android.app.Activity
import android.content.Context

/**
 * Google sign-in for [listener], started from [activity] when a screen signs in. The stand-in
 * holds no Google session, so it keeps neither context nor activity.
 */
@Suppress("UNUSED_PARAMETER")
class GoogleHelper(private val listener: GoogleListener, context: Context, activity: Activity?) {

    /** Starts a sign-in. The stand-in has no Google account to offer, so it reports a failure at once. */
    fun performSignInFlow() = listener.onGoogleSignInFailed()

    /**
     * Signs the Google account out. No Google session exists here, so there is nothing to clear,
     * locally or remotely; it returns at once.
     */
    suspend fun performSignOutFlow() {
    }
}
