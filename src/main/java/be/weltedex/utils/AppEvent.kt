package be.weltedex.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide events, one instance for the app.
 */
class AppEvent {
    /**
     * true asks for a logout and the login screen (e.g. the token could not be refreshed); the
     * handler emits null once done. The last value is replayed to a new collector, and emit never
     * suspends, so it can be called from an OkHttp thread or from the collector itself.
     */
    val loginEvent = MutableSharedFlow<Boolean?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
