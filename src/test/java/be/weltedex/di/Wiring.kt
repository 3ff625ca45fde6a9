package be.weltedex.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.data.source.repository.Repository
import be.weltedex.utils.AppEvent

/** The data layer as AppModule wires it, for tests that start below the Activity. */
class Wiring(serverUrl: String? = null) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val prefs: SharedPrefersManager
    val appEvent: AppEvent = AppModule.appEvent()
    val repository: Repository

    init {
        serverUrl?.let { System.setProperty("weltedex.api.url", it) }
        val json = AppModule.json()
        prefs = AppModule.sharedPrefersManager(context)
        val client = AppModule.okHttpClient(json, appEvent, AppModule.refreshTokenManager(prefs), prefs)
        repository = AppModule.repository(AppModule.remote(AppModule.apiService(client, json), context), AppModule.local(context, json), prefs)
    }
}
