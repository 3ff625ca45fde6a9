package be.weltedex.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.User
import be.weltedex.data.source.repository.Repository
import be.weltedex.utils.AppEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The data layer as AppModule wires it, for tests that start below the Activity. */
class Wiring(serverUrl: String? = null) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val prefs: SharedPrefersManager
    /**
     * The same AppEvent goes into the OkHttp client and is exposed here, so tests can build view
     * models on it.
     */
    val appEvent: AppEvent = AppModule.appEvent()
    val repository: Repository

    init {
        // Set before any AppModule call below. The property is process-wide, and a null url leaves
        // whatever an earlier Wiring set.
        serverUrl?.let { System.setProperty("weltedex.api.url", it) }
        val json = AppModule.json()
        prefs = AppModule.sharedPrefersManager(context)
        // One prefs instance is handed to the refresh-token manager, the client, local storage and
        // the repository.
        val client = AppModule.okHttpClient(json, appEvent, AppModule.refreshTokenManager(prefs), prefs)
        repository = AppModule.repository(AppModule.remote(AppModule.apiService(client, json), context), AppModule.local(context, json, prefs), prefs)
    }

    /** Signs the seed's user in against the server and stores him, as the login screen does. */
    fun logIn(): User = runBlocking {
        // A refused login throws ClassCastException at the cast below.
        val login = repository.userLoginAsync("jan@example.be", "secret123").first { it !is Resource.Loading }
        (login as Resource.Success).data!!.also { repository.saveUser(it) }
    }
}
