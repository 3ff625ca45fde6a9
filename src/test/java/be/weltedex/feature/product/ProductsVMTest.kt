/*
 * Tests of ProductsVM against the local OrderingServer, first on the view model alone and then
 * through the launched app. setUp starts the server and stores restaurant 1 as the template before
 * each test, so every ProductsVM loads that restaurant's menu; tearDown stops the server. The view
 * model tests build ProductsVM with a CartManager over the same repository and poll its stateValue
 * with settle, while the UI tests launch MainActivity and look for texts in the window.
 * likedOnServer asks the server itself, so it checks what the likes wrote rather than what the
 * view model holds.
 */
package be.weltedex.feature.product

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import be.weltedex.R
import be.weltedex.cart.CartManager
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.di.Wiring
import be.weltedex.ui.MainActivity
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.ui.visibleTexts
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.OrderingServer

/** ProductsVM on the template restaurant the splash stored, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductsVMTest {

    /**
     * Started in setUp rather than at construction, so the server runs before the template
     * restaurant is saved.
     */
    private val server = OrderingServer()
    private lateinit var wiring: Wiring

    @Before
    fun setUp() {
        server.start()
        wiring = Wiring(server.baseUrl)
        // Only the id is stored; the menu test expects the name to come from the server.
        runBlocking { wiring.repository.saveTemplateRestaurant(Restaurant(id = 1)) }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Waits until done holds for the current state and returns that state; later updates can still
     * change it afterwards.
     */
    private fun settle(vm: ProductsVM, done: (RestaurantState) -> Boolean): RestaurantState {
        settle { done(vm.stateValue) }
        return vm.stateValue
    }

    private fun productsVM() =
        ProductsVM(wiring.repository, CartManager(wiring.context, wiring.repository), context = wiring.context)

    /**
     * Pairs each filtered category's name with its product ids; gives null when no filter is set.
     */
    private fun RestaurantState.shown() = productsFilter?.map { it.name to it.products?.map { p -> p.id } }

    private fun likedOnServer(): List<Long> = runBlocking {
        // Flattens the products of all categories and keeps those with liked == true, in server
        // order.
        val products = wiring.repository.getProducts(1L).first { it !is Resource.Loading } as Resource.Success
        products.data!!.data!!.flatMap { it.products.orEmpty() }.filter { it.liked == true }.map { it.id }
    }

    @Test
    fun theMenuOfTheTemplateRestaurantLoads() {
        val state = settle(productsVM()) { it.name == "Frituur De Markt" && it.categories != null }
        assertEquals(listOf("Frieten", "Snacks", "Dranken & ijs"), state.categories?.map { it.name })
        assertEquals(listOf(101L, 102L), state.categories?.first()?.products?.map { it.id })
        // Only the first category is selected at the start.
        assertEquals(listOf(true, false, false), state.categories?.map { it.selected })
    }

    @Test
    fun searchMatchesNameOrDescriptionAndDropsEmptyCategories() {
        val vm = productsVM()
        settle(vm) { it.categories != null }
        // Opens the search; before any text is typed the filter stays null, which means the whole
        // menu shows.
        vm.updateSearchState()
        assertEquals(null, vm.stateValue.productsFilter)
        vm.handleSearchFilter("FRIET")
        // "FRIET" matches regardless of case, on name or description: both Frieten products and
        // 204 in Snacks. The drinks category, with no match, is left out.
        assertEquals(listOf("Frieten" to listOf(101L, 102L), "Snacks" to listOf(204L)), vm.stateValue.shown())
    }

    @Test
    fun likesGoThroughTheServerAndTheFavouritesKeepOnlyLikedProducts() {
        wiring.logIn()
        val vm = productsVM()
        val menu = settle(vm) { it.isLogin && it.categories != null }.categories!!
        // Likes the first product of each of the first two categories, 101 and 201.
        vm.updateLikeProduct(menu[0].products!![0])
        vm.updateLikeProduct(menu[1].products!![0])
        settle(vm) { likedOnServer().size == 2 }
        assertEquals(listOf(101L, 201L), likedOnServer())

        vm.selectLikeProduct(true)
        // Reloads the products with the favourites filter on.
        vm.getProducts()
        assertEquals(listOf("Favourites" to listOf(101L, 201L)), settle(vm) { it.isFilterLiked }.shown())

        // Unliking in the favourites leaves the other favourite, not the whole menu. The heart
        // flips the shown product first, as the menu's adapter does.
        vm.updateLikeProduct(vm.stateValue.productsFilter!![0].products!![0].apply { liked = false })
        // Waits until 101 has left the favourites list.
        val favourites = settle(vm) { it.productsFilter?.first()?.products?.none { p -> p.id == 101L } == true }
        assertEquals(listOf("Favourites" to listOf(201L)), favourites.shown())
        assertEquals(listOf(201L), likedOnServer())
        // The unfiltered categories still hold 101 and 102, so unliking narrows only the
        // favourites view.
        assertEquals(listOf(101L, 102L), favourites.categories!![0].products!!.map { it.id })

        // A search closed in the favourites gives the favourites back.
        vm.updateSearchState()
        // Opened, searched and closed again; closing must bring back the favourites filter, not
        // the full menu.
        vm.handleSearchFilter("Cola")
        vm.updateSearchState()
        assertEquals(listOf("Favourites" to listOf(201L)), vm.stateValue.shown())
    }

    @Test
    fun aGroupOrderNarrowsTheMenuAndADeliveryCartAfterItGetsItAllBack() {
        val cartManager = CartManager(wiring.context, wiring.repository)
        // A group allowing only product 101; productLimit true narrows the menu to that list.
        val group = Group(id = 1, type = PickUpOptionsType.TakeAway.value, productLimit = true, products = listOf(Product(id = 101)))
        runBlocking { wiring.repository.addToCart(Cart(Restaurant(id = 1), deliveryMode = PickUpOptionsType.GroupOrder.value, groupOrder = group)) }
        // The CartManager picks up the cart asynchronously, so the test waits until it sees the
        // group order before building the view model.
        settle { cartManager.cart?.isGroupOrderMode() == true }
        val vm = ProductsVM(wiring.repository, cartManager, context = wiring.context)
        val menu = settle(vm) { it.categories != null }.categories
        assertEquals(listOf(101L), menu?.flatMap { it.products.orEmpty() }?.map { it.id })

        runBlocking { wiring.repository.addToCart(Cart(Restaurant(id = 1), deliveryMode = PickUpOptionsType.Delivery.value)) }
        settle { cartManager.cart?.isDeliveryMode() == true }
        // The view model is told to recheck the cart. The !== check waits for a new categories
        // list, not merely a changed one.
        vm.checkOrderTypeInCart()
        val delivery = settle(vm) { it.categories !== menu }.categories
        assertEquals(listOf(101L, 102L), delivery?.first()?.products?.map { it.id })
    }

    /** The menu as the app opens on it, once its first product shows. */
    private fun menu(): MainActivity = launchMain(server.baseUrl).get().also { activity ->
        settle { "Kleine friet" in visibleTexts(activity.window.decorView) }
    }

    /**
     * All fragments below this one, depth first, each before its own children.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /** Taps the view reading [text], or the nearest parent that takes taps. */
    private fun MainActivity.tap(text: String) {
        // findViewsWithText matches text contained in a view's text, ignoring case, and first()
        // takes the earliest match in the view tree.
        var view = ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
        // The tap often belongs to a row around the text view, so this climbs to the nearest
        // ancestor that has a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun MainActivity.shows(text: String): Boolean {
        // Waits, then checks once and returns the result, so the caller's assertTrue reports it.
        settle { text in visibleTexts(window.decorView) }
        return text in visibleTexts(window.decorView)
    }

    @Test
    fun theSearchClosesAfterAnEmptyOne() {
        // Down the menu and back, so product rows wait to be used again.
        val activity = menu()
        // Scrolling down to the drinks and back leaves product rows to be recycled before the
        // search starts.
        activity.tap("Dranken & ijs")
        activity.shows("Jupiler 25cl")
        activity.tap("Frieten")
        activity.shows("Kleine friet")
        activity.findViewById<View>(R.id.btnSearch).performClick()
        activity.findViewById<EditText>(R.id.inputSearch).setText("zzz")
        // A search with no match shows the empty text.
        assertTrue(activity.shows("No products match your search."))
        // A second tap on btnSearch closes the search, and the full menu must show again.
        activity.findViewById<View>(R.id.btnSearch).performClick()
        assertTrue(activity.shows("Kleine friet"))
    }

    @Test
    fun theFavouritesWithNothingLikedSayWhy() {
        wiring.logIn()
        val activity = menu()
        activity.findViewById<View>(R.id.btnFavorites).performClick()
        assertTrue(activity.shows("You have no favourites yet."))
    }

    @Test
    fun aProductTheServerRefusesNowIsTold() {
        val activity = menu()
        activity.tap("Dranken & ijs")
        activity.shows("Jupiler 25cl")
        activity.tap("Jupiler 25cl")
        assertTrue(activity.shows("Not available at the moment"))
    }

    @Test
    fun theInfoSheetShowsTheDeliveryCostAndMinimum() {
        val activity = menu()
        // The sheet shows what the menu has loaded of the restaurant: its opening hours and place too.
        val menu = { activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.all() }.filterIsInstance<ProductsFragment>().first() }
        // The info button is used only once the menu's state holds the opening hours.
        settle { menu().viewModel.stateValue.openingHours != null }
        activity.findViewById<View>(R.id.btnInfo).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The tabs answer once the conditions are loaded: the take-away's lead time shows then.
        settle { "20 min" in visibleTexts(sheet) }
        // Switches the sheet to the delivery tab, whose conditions are checked below.
        sheet.findViewById<View>(R.id.tabDelivery).performClick()
        settle { "€ 2.50" in visibleTexts(sheet) }
        // The last six texts of the delivery tab: a cost of € 2.50, a minimum of € 10.00 and a
        // lead time of 45 min.
        assertEquals(listOf("Delivery cost", "€ 2.50", "Minimum order", "€ 10.00", "Ready in at least", "45 min"),
            visibleTexts(sheet).takeLast(6))
    }
}
