// Stand-in for the Google sign-in service, which is not rebuilt here: written from its one caller
// (ui/MainActivityViewModel's logout). No Google account is ever signed in through it.
package be.weltedex.utils.sociallogin.google

import android.app.Activity
import android.content.Context

/**
 * Google sign-in for [listener], started from [activity] when a screen signs in. The stand-in
 * holds no Google session, so it keeps none of them.
 */
@Suppress("UNUSED_PARAMETER")
class GoogleHelper(listener: GoogleListener, context: Context, activity: Activity?) {

    /**
     * Signs the Google account out. No Google session exists here, so there is nothing to clear,
     * locally or remotely; it returns at once.
     */
    suspend fun performSignOutFlow() {
    }
}
