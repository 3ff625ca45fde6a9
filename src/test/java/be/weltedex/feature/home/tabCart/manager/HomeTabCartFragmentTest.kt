/*
 * Exercises the cart tab end to end. Each test seeds a cart through the repository with cartOf,
 * launches MainActivity on the cart tab with openCart, then drives HomeTabCartVM, its item, date
 * and payment pages, and the sheets in the tab's child fragment manager. Assertions read the
 * visible texts, the view model's state and the orders the OrderingServer recorded. cartOf must
 * run before openCart, because it creates the Wiring and writes the cart the app then reads.
 * openCart sets activity and vm, which every helper below relies on.
 */
package be.weltedex.feature.home.tabCart.manager

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.databinding.ItemCartProductBinding
import be.weltedex.di.Wiring
import be.weltedex.feature.confirm.ConfirmPaymentError
import be.weltedex.feature.confirm.payment.ConfirmOrderSuccessFragment
import be.weltedex.feature.home.tabCart.dialog.delivery.ConfirmDeliverySheet
import be.weltedex.feature.home.tabCart.tab.date.TabTwoShopBagFragment
import be.weltedex.feature.home.tabCart.tab.payment.TabThreeCartFragment
import be.weltedex.feature.home.tabCart.tab.products.TabOneShopBagFragment
import be.weltedex.feature.product.orderType.OrderTypeBottomFragment
import be.weltedex.feature.product.startOrder.StartOrderBottomFragment
import be.weltedex.ui.MainActivity
import be.weltedex.ui.dialog.CancelOrderDialog
import be.weltedex.ui.destinationId
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.ui.visibleTexts
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.URL
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import stub.server.dbl
import stub.server.long
import stub.server.str

@RunWith(RobolectricTestRunner::class)
class HomeTabCartFragmentTest {

    /**
     * Started per test instance and stopped in tearDown; wiring is lateinit because cartOf creates
     * it against this server.
     */
    private val server = OrderingServer().apply { start() }
    private lateinit var wiring: Wiring

    @After
    fun tearDown() = server.stop()

    /** The products put in the cart as the product detail does, before the app opens. */
    private fun cartOf(vararg ids: Long, login: Boolean = true, delivery: PlaceAutocomplete? = null) = runBlocking {
        wiring = Wiring(server.baseUrl)
        if (login) wiring.logIn()
        val restaurant = (wiring.repository.getRestaurantDetail(1).first { it !is Resource.Loading } as Resource.Success).data!!
        val items = ids.map { CartItem(wiring.repository.getProductDetailWithOptions(it, null, null)) }
        val mode = if (delivery != null) PickUpOptionsType.Delivery else PickUpOptionsType.TakeAway
        wiring.repository.addToCart(Cart(restaurant, items, deliveryMode = mode.value, deliveryAddress = delivery))
    }

    private lateinit var activity: MainActivity
    private lateinit var vm: HomeTabCartVM
    private fun texts() = visibleTexts(activity.window.decorView)
    /**
     * The last fragment of that type among the activity's top-level fragments; last() throws if
     * none is attached, so it is only called once the page exists.
     */
    private inline fun <reified F> page() = activity.supportFragmentManager.fragments.filterIsInstance<F>().last()
    /**
     * Searches only the cart tab's child fragment manager and yields null while no such sheet is
     * attached, so it can be polled inside settle.
     */
    private inline fun <reified F> sheet() = cartTab.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()
    /**
     * Reached through the primary navigation fragment's children; the !! and first() throw when
     * the cart tab is not the current destination.
     */
    private val cartTab get() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<HomeTabCartFragment>().first()

    /**
     * Returns the ActivityController, so tests can pause and resume the activity later.
     */
    private fun openCart() = launchMain(server.baseUrl).also {
        activity = it.get()
        activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.tabCart
        settle { activity.destinationId == R.id.tabCart }
        // The same activity-scoped view model the cart fragments use, fetched once the tab is
        // showing.
        vm = ViewModelProvider(activity)[HomeTabCartVM::class.java]
        // a delivery cart gets its delivery condition in the cart tab
        settle { vm.stateValue.totalFee != null && (vm.cartDetail?.isDeliveryMode() != true || runBlocking { vm.repository.getCart().first() }?.workspaceDelivery != null) }
    }

    /** The payment link the app opened last. */
    private fun paymentLink(): String {
        // nextStartedActivity hands out each recorded start once, so the intent is kept in started
        // the moment it appears.
        var started: Intent? = null
        settle { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_VIEW, started?.action)
        // The intent's data is the payment URL the app asked to open; the online tests check it
        // contains /pay/.
        return started!!.dataString!!
    }

    /** A day ahead with take-away slots picked as the date picker does, and the first open slot. */
    private fun pickDayAndTime() {
        // Unlocks the date page and moves to it before days are chosen.
        vm.enableTabCart(HomeTabCartFragment.PAGE_DATE)
        vm.pageIndex = HomeTabCartFragment.PAGE_DATE
        // Tries tomorrow through a week ahead and stops at the first day with an active slot; if
        // none of the seven has one, the last day stays selected.
        for (d in 1L..7L) {
            // the day's own slots, not the ones still shown from the day before
            val before = vm.stateValue.timeSlotData
            vm.updateDateSelected(LocalDate.now().plusDays(d))
            // Waiting for a new timeSlotData object, compared by reference, avoids reading the
            // previous day's slots; rebuildLayout must also have finished.
            settle { vm.stateValue.timeSlotData !== before && !vm.stateValue.rebuildLayout }
            if (vm.stateValue.timeSlots?.any { it.active == true } == true) break
        }
        // The time list must have drawn rows before a test clicks one.
        settle { page<TabTwoShopBagFragment>().binding.listTimePicker.childCount > 0 }
    }

    private fun toPayment(method: String, order: Boolean = true, group: Boolean = false) {
        if (group) {
            // a group order takes a day only; its time is the group's
            vm.enableTabCart(HomeTabCartFragment.PAGE_DATE)
            vm.pageIndex = HomeTabCartFragment.PAGE_DATE
            // A group order needs only a date, so tomorrow is chosen and no slot is picked.
            vm.updateDateSelected(LocalDate.now().plusDays(1))
        } else {
            pickDayAndTime()
            // first() throws if the chosen day has no active slot.
            vm.selectedTimeSlot = vm.stateValue.timeSlots!!.first { it.active == true }
        }
        vm.goToPayment()
        val group = { page<TabThreeCartFragment>().binding.groupPaymentMethod }
        // Payment methods are radio buttons added to the group at run time, so the one whose text
        // equals method is awaited before it is clicked.
        settle { (0 until group().childCount).any { group().getChildAt(it).let { v -> v is android.widget.RadioButton && v.text == method } } }
        (0 until group().childCount).map { group().getChildAt(it) as android.widget.RadioButton }.first { it.text == method }.performClick()
        // With order false, the caller can still change the cart before pressing order itself.
        if (order) page<TabThreeCartFragment>().binding.btnOrder.performClick()
    }

    @Test
    fun theCartTabListsTheItemsWithQuantitiesRemovalAndNote() {
        cartOf(101, 201, login = false)
        openCart()
        settle { "Kleine friet" in texts() && "Frikandel" in texts() }
        val list = page<TabOneShopBagFragment>().binding.listCartItem
        ItemCartProductBinding.bind(list.getChildAt(0)).btnPlus.performClick()
        // One more 101 raises the total by its price; the texts imply 101 costs 2.80 and 201 costs
        // 2.50, so 2 × 2.80 + 2.50 = 8.10.
        settle { "Total: € 8.10" in texts() }
        ItemCartProductBinding.bind(list.getChildAt(1)).btnRemove.performClick()
        settle { "Frikandel" !in texts() }
        // With the 201 row removed, 2 × 2.80 = 5.60 remains.
        assertTrue(texts().toString(), "Total: € 5.60" in texts() && "Kleine friet" in texts())
        page<TabOneShopBagFragment>().binding.textNote.setText("Extra mayo")
        // The note reaches the stored cart without a separate save action, so the stored cart
        // itself is polled.
        settle { runBlocking { vm.repository.getCart().first()?.note } == "Extra mayo" }
        assertEquals("Extra mayo", runBlocking { vm.repository.getCart().first()?.note })
    }

    @Test
    fun deliveryToTheUsersAddressAndBackToTakeAway() {
        cartOf(102, 203)
        openCart()
        // Signed in, the sheet shows the user's own address.
        cartTab.binding.btnDelivery.performClick()
        settle { sheet<ConfirmDeliverySheet>()?.binding?.textAddress?.text == "Grote Markt 1, 3500 Hasselt" }
        // Kept so that a replaced vm.cartDetail, the cart read back after submit, can be told
        // apart by reference.
        val before = vm.cartDetail
        sheet<ConfirmDeliverySheet>()!!.binding.btnSubmit.performClick()
        // the saved cart read back, as a later switch would otherwise be undone by it
        settle { vm.cartDetail !== before && vm.cartDetail?.isDeliveryMode() == true && vm.cartDetail?.workspaceDelivery != null }
        assertEquals("Grote Markt 1, 3500 Hasselt", vm.cartDetail?.deliveryAddress?.fullText)
        cartTab.binding.btnPickup.performClick()
        // Switching to pickup drops the delivery address from the cart.
        settle { vm.cartDetail?.isTakeAwayMode() == true }
        assertNull(vm.cartDetail?.deliveryAddress)
    }

    @Test
    fun anAddressPickedFromTheCartsSheetSwitchesTheCartToDelivery() {
        // Signed out, so the sheet has no user address and one is picked through the search
        // screen.
        cartOf(102, 203, login = false)
        openCart()
        cartTab.binding.btnDelivery.performClick()
        settle { sheet<ConfirmDeliverySheet>()?.view != null }
        sheet<ConfirmDeliverySheet>()!!.binding.btnChangeAddress.performClick()
        settle { activity.destinationId == R.id.homeSearch }
        activity.findViewById<TextView>(R.id.textSearch).setText("grote MARKT")
        val grid = "Grote Markt 1, 3500 Hasselt, België"
        // Yields null until a child of the results list shows the full place text; only attached
        // children are scanned.
        val row = { activity.findViewById<RecyclerView>(R.id.listSearch)?.let { list ->
            (0 until list.childCount).map(list::getChildAt).firstOrNull { grid in visibleTexts(it) } } }
        settle { row() != null }
        row()!!.performClick()
        // back on the cart, its sheet asks again with the picked place
        settle { activity.destinationId == R.id.tabCart }
        settle { sheet<ConfirmDeliverySheet>()?.binding?.textAddress?.text == grid }
        sheet<ConfirmDeliverySheet>()!!.binding.btnSubmit.performClick()
        settle { vm.cartDetail?.isDeliveryMode() == true }
        assertEquals(grid, vm.cartDetail?.deliveryAddress?.fullText)
    }

    @Test
    fun theDatePageShowsTheSlotsPageByPageAndGoesOnToPayment() {
        cartOf(101)
        openCart()
        pickDayAndTime()
        val two = page<TabTwoShopBagFragment>()
        // Paging is checked only when there is more than one page of slots.
        if (vm.maxTimeSlotPage() > 1) {
            val first = vm.stateValue.timeSlotsDisplay!!.first()
            two.binding.btnNext.performClick()
            settle { vm.stateValue.timeSlotPage == 1 }
            // The next page's first slot is later than the first page's first slot.
            assertTrue(vm.stateValue.timeSlotsDisplay!!.first().time!! > first.time!!)
        }
        (0 until two.binding.listTimePicker.childCount).map { two.binding.listTimePicker.getChildAt(it) }.first { it.isEnabled }.performClick()
        // The next button becomes enabled once a time has been chosen.
        settle { two.binding.btnTimePickerNext.isEnabled }
        two.binding.btnTimePickerNext.performClick()
        settle { vm.pageIndex == HomeTabCartFragment.PAGE_PAYMENT }
        assertEquals(HomeTabCartFragment.PAGE_PAYMENT, vm.pageIndex)
    }

    @Test
    fun aCouponLowersTheTotalAndAnExpiredOneIsRemovedWithTheServersMessage() {
        cartOf(101, 201)
        openCart()
        val one = page<TabOneShopBagFragment>()
        // WELCOME takes 5.00 off the 5.30 of 101 and 201, leaving 0.30.
        one.binding.textCouponCode.setText("WELCOME")
        one.binding.btnApplyCoupon.performClick()
        settle { "Coupon WELCOME: Welkomstkorting" in texts() && "Total: € 0.30" in texts() }
        assertTrue(texts().toString(), "Total: € 0.30" in texts())
        one.binding.btnRemoveDiscount.performClick()
        // Both the cleared coupon and the end of loading are awaited before the next code is
        // applied.
        settle { vm.stateValue.couponDetail == null && !vm.stateValue.isLoading }
        one.binding.textCouponCode.setText("OLD")
        one.binding.btnApplyCoupon.performClick()
        // The server's message is read where the cart's snackbar takes it: the snackbar itself can
        // wait behind an earlier one.
        settle { vm.message.value == "This coupon code has expired." && "Total: € 5.30" in texts() }
        assertTrue(texts().toString(), vm.message.value == "This coupon code has expired." && "Total: € 5.30" in texts())
        // The expired code is dropped from the cart manager and the total is back at 5.30.
        assertNull(vm.cartManager.couponCode)
        one.binding.textCouponCode.setText("NOPE")
        one.binding.btnApplyCoupon.performClick()
        // An unknown code gets a different server message.
        settle { vm.message.value == "This coupon code is invalid." }
        assertEquals("This coupon code is invalid.", vm.message.value)
    }

    @Test
    fun aCashOrderIsPlacedAndConfirmed() {
        cartOf(101)
        openCart()
        toPayment("Cash")
        settle { sheet<ConfirmOrderSuccessFragment>()?.view != null }
        assertNotNull("${vm.message.value} ${vm.pageIndex} ${cartTab.childFragmentManager.fragments}", sheet<ConfirmOrderSuccessFragment>())
        val success = sheet<ConfirmOrderSuccessFragment>()!!.requireView()
        assertTrue(success.findViewById<TextView>(R.id.textDesc).text.startsWith("Order number"))
        // back to the menu, and the cart is done
        success.findViewById<View>(R.id.btnAction).performClick()
        // The action goes to homeFragment and clears the cart, so cartDetail becomes null.
        settle { activity.destinationId == R.id.homeFragment && vm.cartDetail == null }
        assertEquals(R.id.homeFragment, activity.destinationId)
        assertNull(vm.cartDetail)
    }

    @Test
    fun anOnlineOrderEndsOnItsPaymentResultAndAPaidOneIsNotOfferedForCancelling() {
        cartOf(101)
        // The controller is kept to pause and resume the activity, as if the user left for the
        // browser and came back.
        val app = openCart()
        toPayment("Online")
        // Opening the link does not pay; resuming without paying brings up ConfirmPaymentError.
        assertTrue(paymentLink().contains("/pay/"))
        // back from the link unpaid: the payment error
        app.pause().resume()
        settle { sheet<ConfirmPaymentError>() != null }
        assertNotNull(sheet<ConfirmPaymentError>())
        // ordered again and paid on the link's page: the success screen
        page<TabThreeCartFragment>().binding.btnOrder.performClick()
        // Fetching the payment page from the server is what marks the order paid in this test; the
        // resume after it shows the success sheet.
        URL(paymentLink()).readText()
        app.pause().resume()
        settle { sheet<ConfirmOrderSuccessFragment>()?.view != null }
        assertNotNull(sheet<ConfirmOrderSuccessFragment>())
        // the paid order still stored: the next start offers no cancelling
        val again = launchMain(server.baseUrl).get()
        settle { false }
        assertNull(again.supportFragmentManager.findFragmentByTag(CancelOrderDialog.TAG))
    }

    @Test
    fun aMissingPhoneNumberStopsTheOrderWithItsMessage() {
        cartOf(101)
        // The stored user is saved again without gsm before the app opens, so the order check
        // finds no phone number.
        runBlocking { wiring.repository.saveUser(wiring.repository.getUser().first()!!.copy(gsm = null)) }
        openCart()
        toPayment("Cash")
        settle { "Add your mobile number to your profile before you order." in texts() }
        assertTrue(texts().toString(), "Add your mobile number to your profile before you order." in texts())
        // The refusal leaves the server with no recorded order.
        assertTrue(server.orders.isEmpty())
    }

    @Test
    fun anOrderForAClosedDayGoesBackToTheDatePage() {
        cartOf(101)
        openCart()
        toPayment("Cash", order = false)
        // a day the restaurant is closed (the server's code 9): back to the date page
        vm.updateDateSelected(LocalDate.of(2027, 7, 20))
        // The date is set on the view model while already on the payment page, so no slot check
        // from the date picker runs first.
        page<TabThreeCartFragment>().binding.btnOrder.performClick()
        settle { vm.pageIndex == HomeTabCartFragment.PAGE_DATE }
        assertEquals(HomeTabCartFragment.PAGE_DATE, vm.pageIndex)
    }

    @Test
    fun aDeliveryUnderTheMinimumShowsThePaymentError() {
        // A delivery of one 101 at 2.80 is expected to fall under the delivery minimum, which
        // shows ConfirmPaymentError.
        cartOf(101, delivery = PlaceAutocomplete(null, null, "Grote Markt 1, 3500 Hasselt", 50.9307, 5.3378))
        openCart()
        toPayment("Cash")
        settle { sheet<ConfirmPaymentError>() != null }
        assertNotNull(sheet<ConfirmPaymentError>())
    }

    @Test
    fun aDeliveryCartMadeOutsideTheCartTabGetsItsDeliveryCostAndPaysOnline() {
        // Five 102 items at 3.60 make 18.00; with 2.50 delivery the total is 20.50, and the
        // server's recorded total_price must match.
        cartOf(102, 102, 102, 102, 102, delivery = PlaceAutocomplete(null, null, "Grote Markt 1, 3500 Hasselt", 50.9307, 5.3378))
        openCart()
        // The delivery cost comes from the workspaceDelivery that openCart waited for.
        settle { "Delivery costs € 2.50" in texts() && "Total: € 20.50" in texts() }
        assertTrue(texts().toString(), "Delivery costs € 2.50" in texts() && "Total: € 20.50" in texts())
        toPayment("Online")
        assertTrue(paymentLink().contains("/pay/"))
        assertEquals(20.50, server.orders.values.last()["total_price"].dbl!!, 0.001)
    }

    @Test
    fun aGroupPickedInTheCartOrdersAtTheGroupsTime() {
        cartOf(102, 201)
        openCart()
        // Opens the order-type sheet; choosing group order there brings up the sheet with the
        // group list.
        cartTab.binding.changeOrderTypeBlock.performClick()
        settle { sheet<OrderTypeBottomFragment>()?.view != null }
        sheet<OrderTypeBottomFragment>()!!.binding.btnGroupOrder.performClick()
        val list = { sheet<StartOrderBottomFragment>()?.binding?.listGroup }
        // Waits until the group list has more than one row before it is searched by text.
        settle { (list()?.childCount ?: 0) > 1 }
        (0 until list()!!.childCount).map { list()!!.getChildAt(it) as TextView }
            .first { it.text == "Corda Campus - Team Blauw" }.performClick()
        settle { cartTab.binding.txtGroupOrderLabel.text.isNotEmpty() }
        assertEquals("Group order: Corda Campus - Team Blauw", cartTab.binding.txtGroupOrderLabel.text.toString())
        // the group's own payment method, and the order is the group's at its time
        toPayment("Invoice", group = true)
        settle { sheet<ConfirmOrderSuccessFragment>()?.view != null }
        assertNotNull("${vm.message.value} ${texts()}", sheet<ConfirmOrderSuccessFragment>())
        // 102 and 201 come to 3.60 + 2.50 = 6.10; the group's 10% (0.61) leaves 5.49, which both
        // the server's order and the view model's totalFee must show.
        val order = server.orders.values.last()
        assertEquals(1L, order["group_id"].long)
        // The order takes tomorrow at 12:00:00, the group's time, though no slot was picked.
        assertEquals("${LocalDate.now().plusDays(1)} 12:00:00", order["date_time"].str)
        // the group's 10% off, as the cart showed it
        assertEquals(5.49, order["total_price"].dbl!!, 0.001)
        assertEquals(5.49, vm.stateValue.totalFee!!, 0.001)
    }

    @Test
    fun aRedeemedRewardIsAppliedInTheCartAndRemoved() {
        cartOf(101, 201)
        // the user's 120 points redeem the 10% reward at the restaurant's loyalty
        runBlocking { wiring.repository.loyaltyRedeem(1, 1).first { it !is Resource.Loading } }
        openCart()
        // The label appears once a redeemed reward exists and the tab has loaded.
        settle { cartTab.binding.txtRewardLabel.visibility == View.VISIBLE }
        cartTab.binding.txtRewardLabel.performClick()
        settle { "Reward: 10% korting" in texts() }
        // 10% of 5.30 is 0.53, so the total becomes 4.77, and the label hides while the reward is
        // applied.
        assertTrue(texts().toString(), "Total: € 4.77" in texts() && cartTab.binding.txtRewardLabel.visibility != View.VISIBLE)
        page<TabOneShopBagFragment>().binding.btnRemoveDiscount.performClick()
        // Removing the discount restores 5.30 and shows the reward label again.
        settle { "Total: € 5.30" in texts() && cartTab.binding.txtRewardLabel.visibility == View.VISIBLE }
        assertTrue(texts().toString(), "Reward: 10% korting" !in texts() && "Total: € 5.30" in texts())
        // applied again, the order carries it
        cartTab.binding.txtRewardLabel.performClick()
        toPayment("Cash")
        settle { sheet<ConfirmOrderSuccessFragment>()?.view != null }
        // The placed order carries the same 0.53 as redeem_discount.
        assertEquals(0.53, server.orders.values.last()["redeem_discount"].dbl!!, 0.001)
    }
}
