package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.Paging
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.CartTimeSlotRP
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.data.model.response.cart.dateAndTime
import be.weltedex.data.model.response.cart.getTotalFeeWithCoupon
import be.weltedex.data.model.response.cart.getTotalFeeWithGroup
import be.weltedex.data.model.response.cart.getTotalFeeWithReward
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.payment.PaymentMethod
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.isDeliveryOpening
import be.weltedex.data.model.response.workspace.isTakeAwayOpening
import be.weltedex.extensions.showPrice
import be.weltedex.feature.home.tabCart.dialog.ConfirmDateTimeSlotType
import be.weltedex.feature.home.tabCart.dialog.delivery.AddressType
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment.Companion.PAGE_PAYMENT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

// The cart view model's collectors and callbacks, one per request it makes.

internal suspend fun HomeTabCartVM.checkUserLoggedInCoroutine(callback: (Boolean) -> Unit) {
    // True when a user detail is stored; a guest gets false.
    callback(getUserDetail() != null)
}

internal suspend fun HomeTabCartVM.checkUserHasGsmCoroutine(callback: (User?, Boolean, Boolean) -> Unit) {
    CheckUserHasGsm(callback, this).check()
}

internal fun HomeTabCartVM.validateCouponCodeCollector(code: String, showMessage: Boolean) =
    CouponCodeCollector(this, code, showMessage)

/** An emptied cart is removed; otherwise the change is saved. */
internal fun HomeTabCartVM.removeProductCallback(): (Boolean) -> Unit = { isDestroyCart ->
    if (isDestroyCart) removeCart() else cartManager.save()
}

/**
 * Loading raises the flag; an error posts its message and clears it; success stores the methods
 * built from the response.
 */
internal fun HomeTabCartVM.loadPaymentMethodCollector() = FlowCollector<Resource<List<PaymentMethod>>> {
    when (it) {
        is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
        is Resource.Error -> {
            message.postValue(it.message)
            _state.value = stateValue.copy(isLoading = false)
        }
        is Resource.Success -> _state.value =
            stateValue.copy(isLoading = false, paymentMethods = handleCreatePaymentMethodData(it.data))
    }
}

internal fun HomeTabCartVM.switchModeDeliveryCollector(
    onlyValidate: Boolean,
    addressType: Int,
    deliveryAddress: PlaceAutocomplete,
    showSupportDeliveryPopup: Boolean,
    restaurant: Restaurant
) = SwitchModeDeliveryCollector(this, onlyValidate, addressType, deliveryAddress, showSupportDeliveryPopup, restaurant)

internal suspend fun HomeTabCartVM.switchModeGroupOrderCoroutine(group: Group?, showSupportDeliveryPopup: Boolean) {
    validateDeliveryGroup(group, showSupportDeliveryPopup)
}

/**
 * Every stored cart: the tab's cart, and the total, delivery price and reward worked out from it.
 */
internal fun HomeTabCartVM.startCartFlowCollector() = FlowCollector<Cart?> { cart ->
    _cartDetail.postValue(cart)
    _state.value = stateValue.copy(
        isLoading = false,
        totalFee = cart?.let { totalFeeOf(it) },
        freeDeliveryPrice = cart?.workspaceDelivery?.price?.showPrice(context),
        loyaltyDetail = cart?.loyaltyDetail,
        isGroupMode = cart?.isGroupOrderMode() == true
    )
}

/** The items after the cart's one discount (coupon, else reward, else group), plus delivery. */
private fun totalFeeOf(cart: Cart): Double {
    // Only one discount is counted. A coupon wins over a reward, and a reward over a group
    // discount, even when several are set.
    val items = when {
        cart.couponDetail != null -> cart.getTotalFeeWithCoupon()
        cart.loyaltyDetail?.rewardData != null -> cart.getTotalFeeWithReward()
        // A group order without a discount type falls through to the plain item total.
        cart.isGroupOrderMode() && cart.groupOrder?.discountType != null -> cart.getTotalFeeWithGroup(null)
        else -> cart.totalPriceInCart()
    }
    // No delivery condition adds nothing. For example, 18.0 after the discount plus a delivery
    // price of 2.5 gives 20.5.
    return items + (cart.workspaceDelivery?.price ?: 0.0)
}

internal fun HomeTabCartVM.getHolidayCollector(callback: () -> Unit) = HolidayCollector(this, callback)

/**
 * The day check of the date page: every product can be had that day, so a group order (which has
 * its own time) goes on to payment and another order checks its time slot; otherwise the user is
 * asked to confirm.
 */
internal fun HomeTabCartVM.validateProductsDateCollector() = FlowCollector<Resource<Map<String, Boolean>>> {
    when (it) {
        is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
        is Resource.Error -> {
            message.postValue(it.message)
            _state.value = stateValue.copy(isLoading = false)
        }
        is Resource.Success -> {
            _state.value = stateValue.copy(isLoading = false)
            when {
                // A day that fails isValidate stops here; the confirm dialog gets the per-product
                // map.
                !isValidate(it.data) -> _showConfirmDateTimeSlot.value = Pair(ConfirmDateTimeSlotType.DATE, it.data)
                // A group order skips the time-slot check.
                cartDetail?.isGroupOrderMode() == true -> goToPayment()
                else -> validateProductsTimeSlot()
            }
        }
    }
}

internal fun HomeTabCartVM.validateProductsTimeSlotCollector() = FlowCollector<Resource<Map<String, Boolean>>> {
    when (it) {
        is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
        is Resource.Error -> {
            message.postValue(it.message)
            _state.value = stateValue.copy(isLoading = false)
        }
        is Resource.Success -> {
            // The time-slot map is stored whether or not it passes, so the confirm dialog and the
            // list see the same result.
            _state.value = stateValue.copy(isLoading = false, timeSlotValidate = it.data)
            if (isValidate(it.data)) goToPayment()
            else _showConfirmDateTimeSlot.value = Pair(ConfirmDateTimeSlotType.TIME_SLOT, it.data)
        }
    }
}

/**
 * Enables the payment step first, then moves the pager to it.
 */
internal fun HomeTabCartVM.goToPayment() {
    enableTabCart(PAGE_PAYMENT)
    pageIndex = PAGE_PAYMENT
}

internal fun HomeTabCartVM.getProductsSuggestionCollector() = FlowCollector<Resource<Paging<Product>>> {
    // Loading and error leave the previous suggestions in place.
    if (it is Resource.Success) _productSuggestions.value = it.data?.data
}

internal fun HomeTabCartVM.offlineOrderCollector() = CreateOrderCollector(this)

internal fun HomeTabCartVM.onlineOrderCollector(scope: CoroutineScope, orderTotalPrice: Double) =
    CreateOrderPaymentCollector(this, scope, orderTotalPrice)

internal fun HomeTabCartVM.reloadCartDetailCollector() = FlowCollector<Resource<Restaurant>> {
    // A failed reload keeps the previous restaurant detail.
    if (it is Resource.Success) _restaurantDetail = it.data
}

/** The availability marks are stored on the cart, which shows them. */
internal fun HomeTabCartVM.reloadCartDetailCallback(cart: Cart): (Boolean) -> Unit = {
    if (cartManager.cart === cart) cartManager.save()
    // A delivery cart made outside this tab (product sheet, re-order) has no delivery condition yet.
    val current = cartManager.cart
    val address = current?.deliveryAddress
    if (current?.isDeliveryMode() == true && current.workspaceDelivery == null && address != null) {
        // onlyValidate only checks the stored address. An unknown address type is taken as SEARCH.
        switchModeDelivery(address, current.deliveryAddressType ?: AddressType.SEARCH, onlyValidate = true)
    }
}

/**
 * The user's redeemed reward that the cart's products may use; a guest or a user without one
 * gets none.
 */
internal suspend fun HomeTabCartVM.getMyRedeemCoroutine(isDelay: Boolean, restaurantId: Long, productIds: LongArray?) {
    // An optional 350 ms wait before asking.
    if (isDelay) delay(350)
    // A guest returns before any request, so the reward state stays as it was.
    if (getUserDetail() == null) return
    repository.getMyRedeem(restaurantId, productIds).collect {
        if (it is Resource.Success) {
            // A loyalty without rewardData counts as no reward, and the state's reward is cleared.
            val loyalty = it.data?.first?.takeIf { l -> l.rewardData != null }
            // The validation result comes from the second half of the response pair.
            _state.value = stateValue.copy(reward = loyalty?.copy(validate = it.data.second))
        }
    }
}

/** Which order modes are open now, and the group order as the restaurant sets it. */
internal fun HomeTabCartVM.restaurantOpenHourCollector() = FlowCollector<Resource<List<WorkSpaceOpeningHour>>> {
    if (it is Resource.Success) {
        // The order is takeaway open, delivery open, group order enabled.
        _openingHour.value = Triple(
            it.data.isTakeAwayOpening(),
            it.data.isDeliveryOpening(),
            cartManager.restaurant.isGroupOpeningEnable()
        )
    }
}

internal fun HomeTabCartVM.checkRestaurantClosedCollector() = CheckRestaurantIsClosedCollector(this)

internal fun HomeTabCartVM.groupDetailCollector() = GroupOrderDetailCollector(this)

/** The day's slots of [deliveryMode], from the first page. */
internal fun HomeTabCartVM.timeSlotOfDateAndTypeCollector(deliveryMode: Int?) = FlowCollector<Resource<CartTimeSlotRP>> {
    when (it) {
        is Resource.Loading -> _state.value = stateValue.copy(rebuildLayout = true)
        is Resource.Error -> {
            message.postValue(it.message)
            _state.value = stateValue.copy(rebuildLayout = false)
        }
        is Resource.Success -> {
            // Slots before now are dropped before the slots are calculated. The display always
            // restarts at page 0.
            val origin = removeTimeSlotBeforeNow(getTimeSlotByType(it.data?.data, deliveryMode), stateValue)
            val slots = calculateTimeSlot(origin, stateValue)
            _state.value = stateValue.copy(
                rebuildLayout = false,
                timeSlotData = it.data,
                timeSlotsOrigin = origin,
                timeSlots = slots,
                timeSlotsDisplay = getTimeSlotByPage(0, slots),
                timeSlotPage = 0
            )
        }
    }
}

/**
 * Sorts slots by their combined date and time.
 */
internal fun timeSlotByTypeComparator(): Comparator<CartTimeslot> = compareBy { it.dateAndTime }

internal fun HomeTabCartVM.validateProductAvailableCollector(callback: (Boolean) -> Unit) =
    ProductAvailableCollector(callback, this)

/** A cart item under the key the server's product maps use. */
internal val CartItem.code: String
    get() = products.id.toString()

/** Marks the item's product available unless its code is among [unavailableCodes]. */
internal fun CartItem.implementIsAvailableStatus(unavailableCodes: List<String>): CartItem = apply {
    // Changes the product in place and returns the same item.
    products.productAvailable = code !in unavailableCodes
}
