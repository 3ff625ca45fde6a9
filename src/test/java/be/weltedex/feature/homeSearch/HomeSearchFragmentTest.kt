/*
 * Robolectric tests of the address search screen. Each test opens the screen from the home screen
 * and picks a place in one of three ways: by typing, from the logged-in user's address, or through
 * the device location. It then checks where the app goes and what it saves. Each test has its own
 * OrderingServer, stopped in tearDown. assertPickedAndSaved reads the newest saved search address
 * through a fresh Wiring and checks its text and coordinates.
 */
package be.weltedex.feature.homeSearch

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.di.Wiring
import be.weltedex.ui.MainActivity
import be.weltedex.ui.destinationId
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.ui.visibleTexts
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer

@RunWith(RobolectricTestRunner::class)
class HomeSearchFragmentTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    /**
     * The text expected for the picked place, both in the suggestion rows and in the saved
     * address.
     */
    private val grid = "Grote Markt 1, 3500 Hasselt, België"

    /**
     * Opens the search as from the home screen and returns only once navigation has reached
     * homeSearch.
     */
    private fun openSearch(): MainActivity {
        val activity = launchMain(server.baseUrl).get()
        activity.openHomeSearchScreen(SearchFromType.HOME)
        settle { activity.destinationId == R.id.homeSearch }
        return activity
    }

    /** The shown row of the search list whose text starts with [text]. */
    private fun MainActivity.row(text: String): View? = findViewById<RecyclerView>(R.id.listSearch)?.let { list ->
        (0 until list.childCount).map(list::getChildAt).firstOrNull { row -> visibleTexts(row).any { it.startsWith(text) } }
    }

    /** The screen closed back to the menu with [grid] saved first among the recent addresses. */
    private fun assertPickedAndSaved(activity: MainActivity) {
        settle { activity.destinationId == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.destinationId)
        // The first entry of the stored list is taken as the latest pick.
        val saved = runBlocking { Wiring().repository.listSearchAddress.first() }.first()
        assertEquals(grid, saved.address)
        // Coordinates are doubles, so they are compared within 1e-6.
        assertEquals(50.9307, saved.latitude!!, 1e-6)
        assertEquals(5.3378, saved.longitude!!, 1e-6)
    }

    @Test
    fun aTypedAddressIsSuggestedPickedAndSaved() {
        val activity = openSearch()
        // Typed in mixed case; the suggestion must still match.
        activity.findViewById<TextView>(R.id.textSearch).setText("grote MARKT")
        settle { activity.row(grid) != null }
        activity.row(grid)!!.performClick()
        assertPickedAndSaved(activity)
    }

    @Test
    fun theUsersAddressListsThePlacesThereWithTheFirstStreetAddressPreselected() {
        // Logging in gives the user an address, which the search lists as a "My address:" row.
        Wiring(server.baseUrl).logIn()
        val activity = openSearch()
        settle { activity.row("My address:") != null }
        activity.row("My address:")!!.performClick()
        val submit = activity.findViewById<View>(R.id.btnSubmit)
        // After the user's address is chosen, the screen fills the search field and shows submit
        // instead of closing straight away.
        settle { submit.isShown }
        assertTrue(submit.isShown)
        assertEquals(grid, activity.findViewById<TextView>(R.id.textSearch).text.toString())
        submit.performClick()
        assertPickedAndSaved(activity)
    }

    @Test
    fun useMyLocationAsksForTheLocationFirst() {
        val activity = openSearch()
        settle { activity.row("Use my location") != null }
        activity.row("Use my location")!!.performClick()
        // Robolectric records the permission request without granting it, so only the requested
        // permission is checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission?.requestedPermissions?.first())
    }
}
