/*
 * Runs SplashViewModel against a local OrderingServer under Robolectric and checks which
 * SplashState it settles on. setUp starts the server before it builds Wiring on its base URL, so
 * every view model here talks to that server. Each test writes the SPUtils theme mode before it
 * builds a view model, because the tests then check what the splash did with it.
 */
package be.weltedex.feature.spash

import be.weltedex.data.model.response.User
import be.weltedex.di.Wiring
import be.weltedex.ui.settle
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {

    private val server = OrderingServer()
    private lateinit var wiring: Wiring

    @Before
    fun setUp() {
        server.start()
        wiring = Wiring(server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Waits through the shared settle until the state has left both Loading and Idle, then returns
     * it. If that never happens within settle's loop, the current state comes back as it is and
     * the assertion message shows it.
     */
    private fun settle(vm: SplashViewModel): SplashState {
        settle { vm.stateValue !is SplashState.Loading && vm.stateValue !is SplashState.Idle }
        return vm.stateValue
    }

    @Test
    fun theSplashStoresTheRestaurantThenRoutesOnTheUser() {
        // Mode 0, unlike the 2 of the next test, so the splash takes the user route rather than
        // ForceChangeTheme.
        SPUtils.getInstance().put("template.theme.mode", 0)
        val first = settle(SplashViewModel(wiring.repository, wiring.prefs))
        assertTrue("$first", first is SplashState.Unauthorized)
        assertEquals("Frituur De Markt", runBlocking { wiring.repository.getTemplateRestaurant().first() }?.name)
        assertEquals(wiring.prefs.appColorPrimary, SPUtils.getInstance().getString("template.color.primary"))
        // With a user holding a token saved, a second splash on the same repository must route to
        // Authorized instead.
        runBlocking { wiring.repository.saveUser(User(token = "t", email = "jan@example.be")) }
        assertTrue(settle(SplashViewModel(wiring.repository, wiring.prefs)) is SplashState.Authorized)
    }

    @Test
    fun aNewThemeModeForcesAThemeChange() {
        SPUtils.getInstance().put("template.theme.mode", 2)
        assertEquals(SplashState.ForceChangeTheme, settle(SplashViewModel(wiring.repository, wiring.prefs)))
        assertEquals(0, SPUtils.getInstance().getInt("template.theme.mode"))
    }

    @Test
    fun aFailedRestaurantRequestIsToldAndTheAppStillOpens() {
        // Stopping the server before the view model exists makes the restaurant request fail. The
        // state must still settle on Unauthorized, and message must carry at least one non-blank
        // text.
        server.stop()
        val vm = SplashViewModel(wiring.repository, wiring.prefs)
        val messages = mutableListOf<String?>()
        vm.message.observeForever { messages += it }
        assertTrue(settle(vm) is SplashState.Unauthorized)
        assertTrue("$messages", messages.any { !it.isNullOrBlank() })
    }
}
