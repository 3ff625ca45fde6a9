// Stand-in for the outside library com.google.android.libraries.places:places (the Places SDK).
// The registry serves it, but every call goes to Google's servers, which can't be reached here.
// Written from its callers in this app (feature/homeSearch/HomeSearchVM, data/source/remote/RemoteImpl
// and the places they pass on), so it has only the members they use, in the form they call them.
// There is no Google server behind it: the client answers from a few Belgian street addresses kept
// in net/PlacesClient.kt, the same points the ordering server's stand-in geocodes.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    private var initialized = false

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /**
     * Takes the app's key; with no server there is nothing to check it against.
     */
    @JvmStatic
    fun initializeWithNewPlacesApiEnabled(context: Context, apiKey: String) {
        initialized = true
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient = PlacesClient.standIn
}
