package be.weltedex.ui

import android.app.Notification
import android.app.NotificationManager
import androidx.lifecycle.ViewModelProvider
import be.weltedex.R
import be.weltedex.di.Wiring
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import stub.server.bool
import stub.server.id
import stub.server.long
import stub.server.str

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    /**
     * The user is stored through a separate Wiring against the same server, before launch, so the
     * activity starts logged in.
     */
    private fun logIn() = Wiring(server.baseUrl).logIn()

    @Test
    fun aGuestPassesTheSplashToTheRestaurantsMenu() {
        val activity = launchMain(server.baseUrl).get()
        assertEquals(R.id.homeFragment, activity.destinationId)
        val texts = { visibleTexts(activity.window.decorView) }
        settle { "Frituur De Markt" in texts() && "Kleine friet" in texts() }
        assertTrue(texts().toString(), "Frituur De Markt" in texts() && "Kleine friet" in texts())
        assertFalse(ViewModelProvider(activity)[MainActivityViewModel::class.java].isLogin)
        // A badge that exists but is hidden counts as no badge.
        assertNull(activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).getBadge(R.id.tabProfile)?.takeIf { it.isVisible })
    }

    @Test
    fun aStoredUserStartsLoggedInWithTheUnreadBadge() {
        logIn()
        val activity = launchMain(server.baseUrl).get()
        assertEquals(R.id.homeFragment, activity.destinationId)
        assertTrue(ViewModelProvider(activity)[MainActivityViewModel::class.java].isLogin)
        val bar = activity.findViewById<BottomNavigationView>(R.id.mainBottomBar)
        // Two unread notifications are expected; reading one in the push test leaves 1.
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
            // The item's title labels a failure.
            assertEquals(bar.menu.getItem(i).title.toString(), id, activity.destinationId)
        }
    }

    @Test
    fun aGuestOnTheLoyaltyTabStaysAGuestOnIt() {
        val activity = launchMain(server.baseUrl).get()
        activity.openTabLoyalty()
        // settle { true } stops after one 100 ms looper round. The sleeps add real time, about 1 s
        // in all, so a late redirect away from the tab would show.
        repeat(5) { settle { true }; Thread.sleep(200) }
        assertEquals(R.id.tabLoyalty, activity.destinationId)
        assertFalse(ViewModelProvider(activity)[MainActivityViewModel::class.java].isLogin)
    }

    @Test
    fun aTappedPushMarksItsNotificationReadAndALogoutClearsTheBadge() {
        logIn()
        val activity = launchMain(server.baseUrl).get()
        // The device is registered after launch, under the logged-in user's id, 1.
        settle { server.devices.isNotEmpty() }
        assertEquals(1L, server.devices.values.single()["user_id"].long)
        val push = server.notifications.first { it["is_read"].bool == false }
        // FCM data payloads are string maps, so the id is sent as text next to the title and
        // content.
        val data = mapOf("id" to push.id.toString()) + listOf("title", "content").associateWith { push[it].str!! }
        Robolectric.buildService(AppMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app").setData(data).build())
        val shown = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(data["title"], shown.extras.getString(Notification.EXTRA_TITLE))

        // A new activity built from the notification's content intent does what a tap would.
        val tapped = Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        val bar = tapped.findViewById<BottomNavigationView>(R.id.mainBottomBar)
        // The badge drops from 2 to 1 once the tapped notification is marked read.
        settle { bar.getBadge(R.id.tabProfile)?.number == 1 }
        assertEquals(1, bar.getBadge(R.id.tabProfile)?.number)
        ViewModelProvider(tapped)[MainActivityViewModel::class.java].logOut()
        settle { bar.getBadge(R.id.tabProfile)?.isVisible == false }
        // After logout the badge still exists but is hidden, so the !! holds.
        assertFalse(bar.getBadge(R.id.tabProfile)!!.isVisible)
    }
}
