// Stand-in for the outside library com.google.firebase:firebase-config (Firebase Remote Config),
// which the package registries here do not serve. Written from its callers in this app
// (ui/MainActivityViewModel and the provider in di/AppModule), so it has only the members they use.
// There is no Remote Config server behind it: a fetch brings nothing, and every value is the
// default the app (or a test) set.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    /**
     * Paces the fetches from the server. There is no server here, so the settings change nothing.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /**
     * Replaces the defaults with the entries of the XML resource [resourceId], laid out as
     * `<defaultsMap><entry><key>…</key><value>…</value></entry>…</defaultsMap>`.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        defaults = readDefaults(resourceId)
        return Tasks.forResult(null)
    }

    /**
     * Replaces the defaults with [defaults], each value as its text. The app sets its defaults
     * from XML; a test can set other values with this, after the view model has set its own.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * Fetches the server's values and activates them. Nothing is fetched here, so nothing new is
     * activated: the task has already succeeded with false, and the defaults stay in force.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** The value of [key], or "" when no default holds it (as the library answers). */
    fun getString(key: String): String = defaults[key] ?: ""

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val entries = mutableMapOf<String, String>()
        val parser = context.resources.getXml(resourceId)
        try {
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        tag = null
                        if (parser.name == "entry") {
                            key?.let { entries[it] = value ?: "" }
                            key = null
                            value = null
                        }
                    }
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        return entries
    }

    companion object {

        private var instance: FirebaseRemoteConfig? = null

        /**
         * The one instance for the application of [context]. The library takes its context from
         * the default FirebaseApp; no FirebaseApp is set up here, so the caller hands it in.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseRemoteConfig {
            val application = context.applicationContext ?: context
            // A different application context gets a new instance with empty defaults, unlike the
            // library, which keeps one instance per FirebaseApp.
            return instance?.takeIf { it.context === application }
                ?: FirebaseRemoteConfig(application).also { instance = it }
        }
    }
}

/** How Remote Config fetches; built with `remoteConfigSettings { … }`. */
class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        /** The least time between two fetches from the server. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
