/*
 * Robolectric tests of the order history and its re-order button. Each test places an order on the
 * local OrderingServer through the logged-in Wiring, then opens the app and drives the history
 * screens until the cart, the navigation destination or a sheet shows the expected result. Server
 * start and login happen when the test instance is built, so each test gets its own server and
 * session, and tearDown stops the server. The helpers read the app's side rather than the
 * server's: texts() scans the visible window, cart reads through the activity's HomeTabCartVM, and
 * sheet() looks for a dialog among the children of the shown destination.
 */
package be.weltedex.feature.homeHistory

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.order.OrderCreateOption
import be.weltedex.data.model.request.order.OrderCreateProduct
import be.weltedex.data.model.request.order.OrderRQ
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.di.Wiring
import be.weltedex.feature.home.tabCart.dialog.NotifyConfirmSheet
import be.weltedex.feature.home.tabCart.dialog.delivery.ConfirmDeliverySheet
import be.weltedex.feature.home.tabCart.manager.HomeTabCartVM
import be.weltedex.feature.logout.ConfirmBottomFragment
import be.weltedex.ui.MainActivity
import be.weltedex.ui.destinationId
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.ui.visibleTexts
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer
import stub.server.long
import stub.server.objs
import stub.server.settings
import stub.server.with

@RunWith(RobolectricTestRunner::class)
class HomeHistoryFragmentTest {

    /**
     * JUnit builds a new instance for each test, so each test starts its own server here, and
     * tearDown stops it.
     */
    private val server = OrderingServer().apply { start() }
    /**
     * Logged in before any activity launches, so the app opens with a session and order() can
     * create orders for this account.
     */
    private val wiring = Wiring(server.baseUrl).apply { logIn() }
    /**
     * Set by openDetail or directly by a test; texts(), cart and sheet() throw until it is set.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * Rereads the whole window on each call, so every check sees the screen as it is after the
     * latest settle.
     */
    private fun texts() = visibleTexts(activity.window.decorView)
    /** The cart as the app holds it (the test's own data layer keeps the cart it wrote). */
    private val cart get() = runBlocking { ViewModelProvider(activity)[HomeTabCartVM::class.java].repository.getCart().first() }
    /**
     * Walks from the main host to its primary navigation fragment, the shown destination, and then
     * to that fragment's children, where the sheets are added. It gives null while no fragment of
     * type F is there, so it can sit inside settle loops.
     */
    private inline fun <reified F> sheet() = activity.supportFragmentManager.findFragmentById(R.id.mainFragment)!!
        .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    /** An order placed through the stand-in, paid in cash: its id. */
    private fun order(type: Int, vararg lines: OrderCreateProduct) = runBlocking {
        // createOrder emits Loading first, and first { } skips it. The cast then fails the test on
        // any outcome other than Success, so a broken setup fails here rather than in the screen
        // checks.
        val rq = OrderRQ(workspaceID = 1, type = type, items = lines.toList(), paymentMethod = 2,
            lat = 50.9307, lng = 5.3378, address = "Grote Markt 1, 3500 Hasselt")
        (wiring.repository.createOrder(rq).first { it !is Resource.Loading } as Resource.Success).data!!.id!!
    }

    /**
     * The tap is the caller's last step; what it leads to, a sheet or the cart tab, is left to the
     * caller to wait for and check.
     */
    private fun openDetail(orderId: Long) {
        activity = launchMain(server.baseUrl).get()
        (activity.supportFragmentManager.findFragmentById(R.id.mainFragment) as NavHostFragment).navController
            .navigate(R.id.historyDetail, HistoryDetailFragment.getArguments(orderId))
        // Waits until btnReOrder exists and is enabled, so the click is not lost while the detail
        // is still loading.
        settle { activity.findViewById<android.view.View>(R.id.btnReOrder)?.isEnabled == true }
        activity.findViewById<android.view.View>(R.id.btnReOrder).performClick()
    }

    @Test
    fun anOrderIsListedFromTheAccountTabAndReOrderedIntoTheCart() {
        // Two lines: product 101 twice with option 1 set to item 11, and product 202 once. The
        // cart checks below expect them back in this order.
        order(0, OrderCreateProduct(101, 2, options = listOf(OrderCreateOption(1, listOf(11)))), OrderCreateProduct(202, 1))
        activity = launchMain(server.baseUrl).get()
        activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.tabProfile
        // Finds the list row whose visible texts are exactly the one text given. It gives null
        // while the list or the row is not laid out yet, so it can be polled.
        val row = { text: String -> activity.findViewById<RecyclerView?>(R.id.listData)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.find { visibleTexts(it) == listOf(text) } } }
        settle { row("Order history") != null }
        row("Order history")!!.performClick()
        // The total shows once the history has loaded the order just placed.
        settle { "€ 10.30" in texts() }
        assertTrue(texts().toString(), "Order 001" in texts() && "Pending" in texts())
        // The only order, and so the first row of the history list.
        activity.findViewById<RecyclerView>(R.id.listHistory).getChildAt(0).performClick()
        settle { "2 x Kleine friet\nMayonaise" in texts() }
        assertTrue(texts().toString(), "1 x Kaaskroket" in texts() && "Details of order 001" in texts())
        activity.findViewById<android.view.View>(R.id.btnReOrder).performClick()
        // Waits for both conditions, because the move to the cart tab and the cart write can
        // finish at different moments.
        settle { activity.destinationId == R.id.tabCart && cart?.cartItems?.size == 2 }
        assertEquals(R.id.tabCart, activity.destinationId)
        assertEquals(listOf(101L to 2, 202L to 1), cart?.cartItems?.map { it.products.id to it.quantities })
        // Exactly one item of the first line's options must be selected; single() fails on zero or
        // several.
        assertEquals("Mayonaise", cart!!.cartItems!![0].options!!.flatMap { it.optionItems.orEmpty() }.single { it.isSelected }.name)
        // The cart tab writes a selected option as group and item, followed by a remove mark.
        settle { "Saus: Mayonaise  ✕" in texts() }
        assertTrue(texts().toString(), "Saus: Mayonaise  ✕" in texts())
    }

    @Test
    fun aCartOfAnotherRestaurantIsEmptiedOnceConfirmed() {
        // The order is for restaurant 1 (workspaceID = 1), and the cart below is made to belong to
        // another restaurant.
        val id = order(0, OrderCreateProduct(202, 1))
        runBlocking {
            // Restaurant 1's detail is copied with id 2 and a new name, so the cart's restaurant
            // differs only in identity and name.
            val restaurant = (wiring.repository.getRestaurantDetail(1).first { it !is Resource.Loading } as Resource.Success).data!!
            wiring.repository.addToCart(Cart(restaurant.copy(id = 2, name = "Frituur Elders")))
        }
        openDetail(id)
        // Before emptying a cart of another restaurant, the re-order asks through
        // ConfirmBottomFragment.
        settle { sheet<ConfirmBottomFragment>()?.view != null }
        val asked = visibleTexts(sheet<ConfirmBottomFragment>()!!.requireView())
        assertTrue(asked.toString(), asked.any { it.startsWith("Your cart holds an order from Frituur Elders.") })
        sheet<ConfirmBottomFragment>()!!.requireView().findViewById<android.view.View>(R.id.btnAccept).performClick()
        // After accepting, the cart belongs to restaurant 1 and holds only the re-ordered line,
        // product 202.
        settle { activity.destinationId == R.id.tabCart && cart?.restaurant?.id == 1L }
        assertEquals(1L, cart?.restaurant?.id)
        assertEquals(listOf(202L), cart?.cartItems?.map { it.products.id })
    }

    @Test
    fun aDeliveryOrderAsksTheAddressFirst() {
        // The order is created with type 1, and the test expects the re-order to open
        // ConfirmDeliverySheet and to carry the order's address into the cart.
        openDetail(order(1, OrderCreateProduct(102, 3)))
        // Waits for the sheet's submit button to be enabled before tapping it.
        settle { sheet<ConfirmDeliverySheet>()?.binding?.btnSubmit?.isEnabled == true }
        sheet<ConfirmDeliverySheet>()!!.binding.btnSubmit.performClick()
        settle { activity.destinationId == R.id.tabCart && cart?.isDeliveryMode() == true }
        assertTrue(cart!!.isDeliveryMode())
        assertEquals("Grote Markt 1, 3500 Hasselt", cart?.deliveryAddress?.fullText)
        // the cart tab sets the delivery condition the re-order does not carry
        settle { cart?.workspaceDelivery != null }
        // Compared as a Double: 2.5 is the delivery price taken from the restaurant's delivery
        // condition.
        assertEquals(2.5, cart?.workspaceDelivery?.price)
    }

    @Test
    fun aClosedTakeAwayIsToldAndNothingIsOrdered() {
        val id = order(0, OrderCreateProduct(202, 1))
        val w = server.workspaces[0]
        // Sets every opening-hours entry of type 0 in the first workspace's settings to inactive,
        // leaves the other entries as they were, and writes the workspace back.
        val hours = w.settings()["opening_hours"].objs.map { if (it["type"].long == 0L) it.with("active" to false) else it }
        server.workspaces[0] = w.with("settings" to w.settings().with("opening_hours" to hours))
        openDetail(id)
        settle { sheet<NotifyConfirmSheet>()?.view != null }
        assertEquals(listOf("The restaurant is closed at the moment.", "OK"), visibleTexts(sheet<NotifyConfirmSheet>()!!.requireView()))
        // The user stays on the history detail, and no cart is written, so cart reads null.
        assertEquals(R.id.historyDetail, activity.destinationId)
        assertEquals(null, cart)
    }
}
