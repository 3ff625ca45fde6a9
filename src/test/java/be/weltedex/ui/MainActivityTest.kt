package be.weltedex.ui

import androidx.lifecycle.ViewModelProvider
import be.weltedex.R
import be.weltedex.di.Wiring
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    private fun logIn() = Wiring(server.baseUrl).logIn()

    @Test
    fun aGuestPassesTheSplashToTheRestaurantsMenu() {
        val activity = launchMain(server.baseUrl).get()
        assertEquals(R.id.homeFragment, activity.destinationId)
        val texts = { visibleTexts(activity.window.decorView) }
        settle { "Frituur De Markt" in texts() && "Kleine friet" in texts() }
        assertTrue(texts().toString(), "Frituur De Markt" in texts() && "Kleine friet" in texts())
        assertFalse(ViewModelProvider(activity)[MainActivityViewModel::class.java].isLogin)
        assertNull(activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).getBadge(R.id.tabProfile)?.takeIf { it.isVisible })
    }

    @Test
    fun aStoredUserStartsLoggedInWithTheUnreadBadge() {
        logIn()
        val activity = launchMain(server.baseUrl).get()
        assertEquals(R.id.homeFragment, activity.destinationId)
        assertTrue(ViewModelProvider(activity)[MainActivityViewModel::class.java].isLogin)
        val bar = activity.findViewById<BottomNavigationView>(R.id.mainBottomBar)
        settle { bar.getBadge(R.id.tabProfile)?.number == 2 }
        assertEquals(2, bar.getBadge(R.id.tabProfile)?.number)
    }

    @Test
    fun theBottomBarOpensEachTab() {
        logIn()
        val activity = launchMain(server.baseUrl).get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.mainBottomBar)
        for (i in bar.menu.size() - 1 downTo 0) {
            val id = bar.menu.getItem(i).itemId
            bar.selectedItemId = id
            settle { activity.destinationId == id }
            assertEquals(bar.menu.getItem(i).title.toString(), id, activity.destinationId)
        }
    }
}
