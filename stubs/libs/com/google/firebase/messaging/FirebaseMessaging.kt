// Stand-in for the token calls of com.google.firebase:firebase-messaging. The registry serves that
// library (its FirebaseMessagingService and RemoteMessage are used as they are), but its
// FirebaseMessaging needs a configured FirebaseApp and Google's servers to hand out a token, and
// neither is had here. This class, compiled with the app, takes the place of the library's: it has
// only the members the app calls (ui/MainActivityViewModel), and makes the token on the device.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    @Volatile
    private var current: String? = null

    /** This device's push token; a new one after deleteToken. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) { current ?: UUID.randomUUID().toString().also { current = it } })

    /** Drops the token, so the next one asked for is new. */
    fun deleteToken(): Task<Void> {
        // Only forgets the token on the device; the library also invalidates it on the server.
        current = null
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
