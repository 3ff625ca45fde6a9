/*
 * Checks the loyalty tab's screen in MainActivity. The user is signed in through Wiring before
 * launch, then the screen's binding shows the points toward the reward, and redeeming updates
 * them. The test expects 120 of 150 points at first and 20 after redeeming, a drop of 100.
 */
package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.R
import be.weltedex.di.Wiring
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

@RunWith(RobolectricTestRunner::class)
class LoyaltyDetailTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theTabShowsThePointsAndTheButtonRedeemsTheReward() {
        // Signing in first stores the user that the launched activity then finds.
        Wiring(server.baseUrl).logIn()
        val activity = launchMain(server.baseUrl).get()
        activity.openTabLoyalty()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.mainFragment)!!
            .childFragmentManager.primaryNavigationFragment as LoyaltyDetail
        val b = screen.binding
        // Waits until the progress text is filled and three step views are drawn.
        settle { b.txtProcess.text.isNotEmpty() && b.containerStep.childCount == 3 }
        assertEquals("120/150", b.txtProcess.text.toString())
        assertEquals("10% korting", b.txtLoyaltyTitle.text.toString())
        assertTrue(b.btnLoyaltyGetCoupon.isEnabled)

        b.btnLoyaltyGetCoupon.performClick()
        settle { b.txtProcess.text.toString() == "20/150" }
        assertEquals("20/150", b.txtProcess.text.toString())
        assertEquals(activity.getString(R.string.text_already_redeemed), b.btnLoyaltyGetCoupon.text.toString())
    }
}
