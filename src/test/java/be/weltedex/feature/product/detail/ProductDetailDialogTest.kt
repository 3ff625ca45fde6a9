/*
 * Tests of the product detail sheet as it is reached from the menu. A test opens a category and a
 * product, chooses options and quantity, taps the add button, answers the order type and
 * confirmation sheets, and then checks the cart as stored. Each test gets a fresh OrderingServer,
 * which one test restarts on edited seed data, and tearDown stops it. withText and tap find exact,
 * shown texts in a view tree and tap them or their nearest clickable parent. sheet() finds the
 * added ProductDetailDialog anywhere among the fragments.
 */
package be.weltedex.feature.product.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.config.PickUpOptionsType
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.product.Product
import be.weltedex.di.Wiring
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.ui.MainActivity
import be.weltedex.ui.destinationId
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.ui.visibleTexts
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

/** The product detail sheet as a user reaches it: the Menu tab, a tap on a product. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailDialogTest {

    /**
     * A var, so one test can replace it with a server that runs on other seed data.
     */
    private var server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    /** The cart as stored now: a new data layer each time, as one keeps what it read first. */
    private fun storedCart(): Cart? = runBlocking { Wiring(server.baseUrl).repository.getCart().first() }

    /**
     * All fragments below this one, depth first, each before its own children.
     */
    private fun Fragment.all(): List<Fragment> =
        childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Only an added dialog counts, so a sheet that is being removed is ignored.
     */
    private fun MainActivity.sheet(): ProductDetailDialog? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.all() }
            .filterIsInstance<ProductDetailDialog>().firstOrNull { it.isAdded }

    /**
     * Matches the whole text exactly and only on shown views, unlike findViewsWithText, which
     * matches contained text in any case.
     */
    private fun View.withText(text: String): List<TextView> = when (this) {
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
        is TextView -> listOfNotNull(takeIf { it.text.toString() == text && it.isShown })
        else -> emptyList()
    }

    /** Taps the [index]th shown view reading [text], or the nearest parent that takes taps. */
    private fun View.tap(text: String, index: Int = 0) {
        // Throws when fewer than index + 1 shown views carry the text.
        var view: View = withText(text)[index]
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Opens the sheet of [product] in [category] from the menu and waits for its options. */
    private fun openProduct(category: String, product: String, firstOption: String): ProductDetailDialog {
        val activity = launchMain(server.baseUrl).get()
        val screen = activity.window.decorView
        settle { category in visibleTexts(screen) }
        screen.tap(category)
        settle { product in visibleTexts(screen) }
        screen.tap(product)
        // The sheet counts as ready once its first option group, firstOption, is shown.
        settle { activity.sheet()?.view?.withText(firstOption)?.isNotEmpty() == true }
        return activity.sheet()!!
    }

    @Test
    fun aBurgerWithItsOptionsGoesIntoTheCartForTakeAway() {
        val sheet = openProduct("Snacks", "Bicky burger", "Groenten")
        val view = sheet.requireView()

        // Groenten needs one item at least: nothing is added without it.
        view.tap("Add to cart € 4.80")
        // Tapping add without a Groenten item shows the hint, and no child fragment such as the
        // order type sheet opens.
        settle { view.withText("Choose at least 1").isNotEmpty() }
        assertTrue(sheet.childFragmentManager.fragments.isEmpty())

        // Both vegetables by hand switch the master "Alles erop" on, and only the master is priced.
        view.tap("Uitjes")
        // With both vegetables and "+", the quantity is 2: € 11.60 is 2 × € 5.80, which is € 1.00
        // above the € 4.80 base per unit.
        view.tap("Augurk")
        view.tap("+")
        settle { view.withText("Add to cart € 11.60").isNotEmpty() }
        view.tap("Add to cart € 11.60")

        // The order type sheet is the first added child fragment of the product sheet.
        val orderType = { sheet.childFragmentManager.fragments.firstOrNull { it.isAdded }?.view }
        settle { orderType()?.withText("Take-away")?.isNotEmpty() == true }
        // No group order is offered here.
        assertTrue(orderType()!!.withText("Group order").isEmpty())
        orderType()!!.tap("Take-away")

        // Waits both for the cart write and for the sheet to close.
        settle { storedCart()?.cartItems?.size == 1 && !sheet.isAdded }
        val cart = storedCart()!!
        val item = cart.cartItems!!.single()
        assertEquals(1L, cart.restaurant.id)
        assertEquals(203L, item.products.id)
        assertEquals(2, item.quantities)
        // Option 2 ends with three selected items although two were tapped, because the master is
        // switched on with them.
        assertEquals(listOf(2 to listOf(21, 22, 23)), item.options!!.map { it.id to it.selectedItem.map { i -> i.id } })
        assertEquals(11.6, cart.totalPriceInCart(), 0.001)
        assertTrue(!sheet.isAdded)
    }

    /** Asks for delivery in the open [sheet] and hands back a place within the delivery zone. */
    private fun chooseDelivery(sheet: ProductDetailDialog, price: String) {
        // The destination and main host are read from the sheet's activity.
        val activity = sheet.requireActivity() as MainActivity
        // The price button can be written just after the options show.
        settle { sheet.requireView().withText(price).isNotEmpty() }
        // Waits for the price button first, because it can be written just after the options show.
        sheet.requireView().tap(price)
        val orderType = { sheet.childFragmentManager.fragments.firstOrNull { it.isAdded }?.view }
        settle { orderType()?.withText("Delivery")?.isNotEmpty() == true }
        orderType()!!.tap("Delivery")
        // Choosing delivery opens the address search instead of writing the cart.
        settle { activity.destinationId == R.id.homeSearch }
        assertEquals(R.id.homeSearch, activity.destinationId)

        // What the address search hands back for a place near the restaurant, within its zone.
        val mainHost = activity.supportFragmentManager.findFragmentById(R.id.mainFragment) as NavHostFragment
        // Sets the place on the main host's child fragment manager under
        // HomeSearchFragment.REQUEST_KEY, as the search screen does, then pops back so that the
        // sheet receives it.
        mainHost.childFragmentManager.setFragmentResult(
            HomeSearchFragment.REQUEST_KEY,
            bundleOf(HomeSearchFragment.PLACE to PlaceAutocomplete(fullText = "Grote Markt 1, 3500 Hasselt", latitude = 50.9310, longitude = 5.3390))
        )
        mainHost.navController.popBackStack()
    }

    @Test
    fun aCartOfAnotherRestaurantIsEmptiedOnlyAfterTheUserAgrees() {
        // A cart for restaurant 7 with one product at 5.0, stored before the app opens.
        val elsewhere = Restaurant(id = 7, name = "Snackbar Elders")
        runBlocking {
            Wiring(server.baseUrl).repository.addToCart(Cart(restaurant = elsewhere).apply { cartItems = listOf(CartItem(Product(id = 9, price = 5.0))) })
        }
        val sheet = openProduct("Frieten", "Kleine friet", "Saus")
        sheet.requireView().tap("Mayonaise")
        // € 3.70 is the € 2.80 fries plus € 0.90 for Mayonaise, as the € 2.80 button elsewhere
        // shows without sauce.
        sheet.requireView().tap("Add to cart € 3.70")

        // The confirmation is any added child of the product sheet other than the sheet itself.
        val confirm = { sheet.childFragmentManager.fragments.firstOrNull { it.isAdded && it !== sheet } }
        settle { confirm()?.view?.withText("Your cart holds an order from Snackbar Elders. Empty it and add this product?")?.isNotEmpty() == true }
        // The old cart stays as it is until OK is tapped.
        assertEquals(7L, storedCart()!!.restaurant.id)
        confirm()!!.requireView().tap("OK")

        // The emptied cart was for delivery: this restaurant's order type is asked anew.
        val orderType = { sheet.childFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { it.withText("Take-away").isNotEmpty() } }
        // The order type sheet is found by its Take-away text, since the confirmation fragment may
        // still be listed among the children.
        settle { orderType() != null }
        orderType()!!.tap("Take-away")
        settle { storedCart()?.restaurant?.id == 1L && !sheet.isAdded }
        val cart = storedCart()!!
        assertEquals(PickUpOptionsType.TakeAway.value, cart.deliveryMode)
        assertEquals(listOf(101L), cart.cartItems!!.map { it.products.id })
        // Only the new line is left in the cart, at 3.7.
        assertEquals(3.7, cart.totalPriceInCart(), 0.001)
    }

    @Test
    fun forDeliveryThePlaceFromTheAddressSearchIsCheckedAndKeptWithTheCart() {
        val sheet = openProduct("Frieten", "Kleine friet", "Saus")
        chooseDelivery(sheet, "Add to cart € 2.80")

        settle { storedCart() != null && !sheet.isAdded }
        val cart = storedCart()!!
        assertEquals(PickUpOptionsType.Delivery.value, cart.deliveryMode)
        assertEquals("Grote Markt 1, 3500 Hasselt", cart.deliveryAddress?.fullText)
        assertEquals(listOf(101L), cart.cartItems!!.map { it.products.id })
    }

    @Test
    fun aProductThatIsNotDeliveredStaysOutOfTheCart() {
        // A restaurant that delivers no fries.
        server.stop()
        // Copies the seed with Frieten's available_delivery set to false into a temporary file,
        // deleted when the JVM exits.
        server = OrderingServer(File.createTempFile("seed", ".json").apply {
            deleteOnExit()
            writeText(File("stubs/server/seed.json").readText().replace("\"Frieten\", \"available_delivery\": true", "\"Frieten\", \"available_delivery\": false"))
        }).apply { start() }
        val sheet = openProduct("Frieten", "Kleine friet", "Saus")
        chooseDelivery(sheet, "Add to cart € 2.80")

        val window = { sheet.dialog?.window?.decorView }
        settle { window()?.withText("This product can't be delivered.")?.isNotEmpty() == true }
        // Exactly one message is shown, not a repeated one.
        assertEquals(1, window()!!.withText("This product can't be delivered.").size)
        // The cart is never written.
        assertEquals(null, storedCart())
    }

    @Test
    fun reboundOptionRowsShowTheirOwnChipsChosenAsBefore() {
        val sheet = openProduct("Snacks", "Bicky burger", "Groenten")
        val view = sheet.requireView()
        view.tap("Augurk")
        settle { view.withText("Add to cart € 5.20").isNotEmpty() }

        // The rows come back with each other's option, as recycled rows do.
        val options = view.findViewById<RecyclerView>(R.id.listOptions).adapter as ProductOptionAdapter
        // Reversing the list makes each row rebind with the other row's option.
        options.setList(options.data.reversed())
        settle { view.withText("Bickysaus").isNotEmpty() }
        // Each group's chip shows once, so rows do not keep chips from their earlier binding.
        assertEquals(listOf(1, 1), listOf("Alles erop", "Bickysaus").map { view.withText(it).size })
        // Untapping Augurk brings the price back to € 4.80, which shows that the earlier choice
        // moved with its option.
        view.tap("Augurk")
        settle { view.withText("Add to cart € 4.80").isNotEmpty() }
        assertEquals(1, view.withText("Add to cart € 4.80").size)
    }

    @Test
    fun aLikeInTheSheetShowsOnTheMenu() {
        Wiring(server.baseUrl).logIn()
        val sheet = openProduct("Frieten", "Kleine friet", "Saus")
        val menu = sheet.requireActivity().window.decorView
        // The menu row's like button, two parents up from the product name.
        val heart = { (menu.withText("Kleine friet").first().parent.parent as View).findViewById<View>(R.id.btnLike) }
        assertTrue(!heart().isSelected)
        // Likes the product from inside the sheet; the menu row must follow.
        sheet.requireView().findViewById<View>(R.id.btnLike).performClick()
        settle { heart().isSelected }
        assertTrue(heart().isSelected)
    }
}
