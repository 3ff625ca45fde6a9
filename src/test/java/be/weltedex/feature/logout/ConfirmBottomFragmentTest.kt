/*
 * Robolectric test of the logout confirmation. After logging in through Wiring, it opens the sheet
 * from MainActivity and checks its title and hidden description. It then accepts and waits until
 * the stored authorization is cleared and the sheet, found by its class's simple name as tag, is
 * gone.
 */
package be.weltedex.feature.logout

import android.view.View
import be.weltedex.di.Wiring
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

@RunWith(RobolectricTestRunner::class)
class ConfirmBottomFragmentTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun acceptingTheLogoutSheetClosesItAndLogsOut() {
        val wiring = Wiring(server.baseUrl)
        wiring.logIn()
        val activity = launchMain(server.baseUrl).get()
        activity.openLogoutScreen()
        val tag = ConfirmBottomFragment::class.java.simpleName
        // The sheet is added asynchronously, so the test waits for its view before reading the
        // binding.
        settle { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(tag) as ConfirmBottomFragment
        assertEquals("Do you want to log out?", sheet.binding.textTitle.text.toString())
        assertEquals(View.GONE, sheet.binding.textDescription.visibility)
        sheet.binding.btnAccept.performClick()
        // Logout clears the authorization asynchronously; the sheet is checked only after that has
        // happened.
        settle { wiring.prefs.authorization == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
        assertNull(wiring.prefs.authorization)
    }
}
