/*
 * Checks that MainActivityViewModel raises newVersionAvailable once Remote Config lists a stable
 * version for this app above the installed one. The Remote Config stub fetches nothing, so the
 * test swaps its defaults directly between two fetchFirebaseConfig calls. Each call is followed by
 * half a second of looper time before the last emitted value is read.
 */
package be.weltedex.ui

import android.os.Looper
import be.weltedex.di.AppModule
import be.weltedex.di.Wiring
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityViewModelTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aStableVersionAboveTheAppsRaisesTheNewVersionFlag() {
        val wiring = Wiring(server.baseUrl)
        val remoteConfig = AppModule.firebaseRemoteConfig(wiring.context)
        val vm = MainActivityViewModel(wiring.context, wiring.appEvent, wiring.repository,
            AppModule.cartManager(wiring.context, wiring.repository), wiring.prefs, remoteConfig)
        val flag = vm.newVersionAvailable
        val seen = mutableListOf<Boolean>()
        flag.observeForever { seen += it }
        vm.fetchFirebaseConfig()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(false, seen.last())
        // The stub replaces every default with this map, dropping any the view model set from XML
        // and leaving only this key.
        remoteConfig.setDefaultsAsync(mapOf("stable_versions_android" to """{"apps":[{"app_id":"be.weltedex.itsready.nina","stable_version":230}]}"""))
        vm.fetchFirebaseConfig()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(true, seen.last())
    }
}
