/*
 * Checks the account tab's rows from HomeTabAccountVM, built directly on a Wiring data layer
 * against a per-test OrderingServer, as the stored user appears, changes and is removed. Rows are
 * compared by their type numbers and titles once rows() has let the view model's background flow
 * reach the main thread.
 */
package be.weltedex.feature.home.tabAccount

import android.os.Looper
import be.weltedex.di.AppModule
import be.weltedex.di.Wiring
import be.weltedex.ui.MainActivityViewModel
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTabAccountVMTest {

    private val server = OrderingServer().apply { start() }
    private val wiring = Wiring(server.baseUrl)


    @After
    fun tearDown() = server.stop()

    /** The rows as (type, title) pairs after the flow on IO has delivered to the main thread. */
    private fun rows(vm: HomeTabAccountVM): List<Pair<Int, String?>>? {
        // Ten rounds of a 30 ms real sleep, for work on the IO dispatcher, then 50 ms on the
        // paused main looper's clock so posted LiveData updates run: about 300 ms of wall time per
        // call.
        repeat(10) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return vm.fieldsLiveData.value?.map { it.type to it.title }
    }

    @Test
    fun signedOutTheMenuOffersLoginAndSignedInTheProfileRowsAndLogout() {
        val vm = HomeTabAccountVM(wiring.context, wiring.repository)
        assertEquals(listOf(8, 2, 20, 21, 3, 4), rows(vm)?.map { it.first })
        val user = wiring.logIn()
        // Signing in after the view model exists changes its rows without a new instance, so it
        // follows the stored user rather than reading it once.
        assertEquals(listOf(0, 1, 19, 2, 20, 21, 3, 4, 7), rows(vm)?.map { it.first })
        assertEquals("Log out", rows(vm)?.last()?.second)
        // A later user with a new photo only changes the profile row's title.
        runBlocking { wiring.repository.saveUser(user.copy(avatar = "http://pictures.example/jan.jpg")) }
        assertEquals(0 to "http://pictures.example/jan.jpg", rows(vm)?.first())
    }

    @Test
    fun loggingOutTakesTheMenuBackToLogin() {
        wiring.logIn()
        val vm = HomeTabAccountVM(wiring.context, wiring.repository)
        assertEquals(7, rows(vm)?.last()?.first)
        // A MainActivityViewModel over the same repository and prefs performs the app's logout;
        // the menu returns to the signed-out rows and the stored authorization becomes null.
        MainActivityViewModel(wiring.context, wiring.appEvent, wiring.repository,
            AppModule.cartManager(wiring.context, wiring.repository), wiring.prefs,
            AppModule.firebaseRemoteConfig(wiring.context)).logOut()
        assertEquals(listOf(8, 2, 20, 21, 3, 4), rows(vm)?.map { it.first })
        assertNull(wiring.prefs.authorization)
    }
}
