/*
 * Drives the cart tab's checkout flow. It reads and changes the cart held by CartManager, asks the
 * repository for validation, time slots, payment methods and orders, and publishes results through
 * a BaseStateVM state plus several LiveData and StateFlow streams. Most actions launch in
 * viewModelScope, collect a repository flow and hand each emission to a named collector; cart
 * changes are usually followed by cartManager.save(). Page index and tab enablement live in their
 * own MutableStateFlow, apart from the main state. Time slots pass through three lists:
 * timeSlotsOrigin, the recomputed timeSlots, and the 12-per-page timeSlotsDisplay.
 */
package be.weltedex.feature.home.tabCart.manager

import android.content.Context
import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.R
import be.weltedex.base.BaseStateVM
import be.weltedex.cart.CartManager
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_INVALID_TIME_SLOT
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_ORDER_INVALID_TIMESLOT
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_ORDER_OVERDUE_CUTOFF_TIME
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.extensions.formatToString
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.coreSDK.extensions.toLocalTime
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.data.model.response.cart.QuantityType
import be.weltedex.data.model.response.cart.dateAndTime
import be.weltedex.data.model.response.payment.PaymentLinks
import be.weltedex.data.model.response.payment.PaymentMethod
import be.weltedex.data.model.response.payment.PaymentMethodItem
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.isProductLimit
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.getMinTimeOrderByOrderType
import be.weltedex.data.source.repository.Repository
import be.weltedex.feature.home.tabCart.dialog.ConfirmDateTimeSlotType
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment.Companion.PAGE_DATE
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment.Companion.PAGE_PAYMENT
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment.Companion.PAGE_SHOPPING_CART
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalDateTime
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies the repository, the cart manager and the application context; the base state
 * starts as a default HomeTabCartState.
 */
@HiltViewModel
class HomeTabCartVM @Inject constructor(
    internal val repository: Repository,
    val cartManager: CartManager,
    @ApplicationContext internal val context: Context
) : BaseStateVM<HomeTabCartState>(HomeTabCartState()) {

    // region VARIABLES

    var deliveryMode: PickUpOptionsType? = null

    var restaurantId: Long? = null

    /**
     * Set back to false by checkOrderPayment, which runs when the user returns from the payment
     * link.
     */
    var isGotoOrder: Boolean = false

    var hideScreen: Boolean = false

    var startTime = 0L

    // end region

    // region LIVE DATA
    /* @see: CART */
    val _cartDetail = MutableLiveData<Cart?>()
    val cartDetailLiveData: LiveData<Cart?>
        get() = _cartDetail

    /**
     * Reads cartManager.cart on every access, so it always reflects the manager and can differ
     * from the last value posted to cartDetailLiveData.
     */
    val cartDetail: Cart?
        get() = cartManager.cart

    // product suggestion
    val _productSuggestions = SingleLiveEvent<List<Product>?>()
    val productSuggestions: LiveData<List<Product>?>
        get() = _productSuggestions

    /* show checkout flow */
    val _validDelivery = SingleLiveEvent<Pair<Boolean, String?>?>()
    /**
     * validateDeliveryGroup posts (false, null) when every delivery check passes. It posts (true,
     * null) when checks fail but the popup was requested and every product group is still valid.
     */
    val validDelivery: LiveData<Pair<Boolean, String?>?>
        get() = _validDelivery

    /**
     * Kept apart from the BaseStateVM state: it carries only the page index and the enable flags
     * for the tabs, and changes through pageIndex and enableTabCart.
     */
    private val _tabCartState = MutableStateFlow(HomeTabCartPageState())
    /**
     * Each read calls asLiveData() again and builds a new LiveData over the same flow, so an
     * observer should keep the instance it first gets.
     */
    val pageChange: LiveData<HomeTabCartPageState>
        get() = _tabCartState.asLiveData()
    private val tabCartStateValue get() = _tabCartState.value

    /**
     * The setter copies the current page state, so the three tab flags are kept while isEnable is
     * forced to true. StateFlow drops a value equal to the current one, so setting the same index
     * again while isEnable is already true emits nothing.
     */
    var pageIndex: Int
        get() = tabCartStateValue.pageIndex
        set(value) {
            _tabCartState.value = tabCartStateValue.copy(
                pageIndex = value,
                isEnable = true
            )
        }

    val _popupGroupOrderShow = SingleLiveEvent<Pair<Boolean, List<WorkSpaceOpeningHour>?>?>()
    val groupOrderShowLiveData: LiveData<Pair<Boolean, List<WorkSpaceOpeningHour>?>?>
        get() = _popupGroupOrderShow

    /**
     * Starts as (0, null). checkOrderPayment sets the first value to 1 when the order is paid and
     * 2 otherwise, with the order id second; resetState sets the whole value to null.
     */
    val _paymentDialogType = SingleLiveEvent<Pair<Int, Long?>?>(Pair(0, null))
    val paymentDialogType: LiveData<Pair<Int, Long?>?>
        get() = _paymentDialogType

    /**
     * handleOrderFailed sets (2, null) for any failure that is neither a time-slot error nor the
     * closing-restaurant message.
     */
    val _orderDialogType = SingleLiveEvent<Pair<Int, Long?>?>(Pair(0, null))
    val orderDialogType: LiveData<Pair<Int, Long?>?>
        get() = _orderDialogType

    /**
     * A write updates cartManager first and then the state, so both hold the same slot; a read
     * comes only from the state.
     */
    var selectedTimeSlot: CartTimeslot?
        get() = stateValue.timeSelected
        set(value) {
            cartManager.setSelectedTime(value)

            updateState {
                it.copy(timeSelected = value)
            }
        }

    val _mollieOrderLink = SingleLiveEvent<PaymentLinks?>()
    val mollieOrderLink: LiveData<PaymentLinks?>
        get() = _mollieOrderLink

    /**
     * Starts with all three flags true. resetState sets it to null, so readers of openingHour and
     * openingHourLiveData must handle null.
     */
    val _openingHour =
        MutableStateFlow<Triple<Boolean, Boolean, Boolean>?>(Triple(true, true, true))
    val openingHourLiveData: LiveData<Triple<Boolean, Boolean, Boolean>?>
        get() = _openingHour.asLiveData()
    val openingHour: Triple<Boolean, Boolean, Boolean>? get() = _openingHour.value

    /**
     * Starts at (ConfirmDateTimeSlotType.NONE, null). resetState replaces it with null rather than
     * NONE.
     */
    val _showConfirmDateTimeSlot =
        MutableStateFlow<Pair<Int?, Map<String, Boolean>?>?>(Pair(ConfirmDateTimeSlotType.NONE, null))
    val showConfirmDateTimeSlot: LiveData<Pair<Int?, Map<String, Boolean>?>?>
        get() = _showConfirmDateTimeSlot.asLiveData()

    // end region

    var _restaurantDetail: Restaurant? = null

    /**
     * reloadCartDetail compares this with cartManager.cartVersion; a higher manager version sends
     * the page back to the shopping cart once and is then stored here.
     */
    private var currentCartVersion: Int = 0

    // region CUSTOM FUNCTION
    fun checkUserLoggedIn(callback: (Boolean) -> Unit) {
        // The callback is invoked from a coroutine in viewModelScope, so it runs after this call
        // returns rather than inside it.
        viewModelScope.launch { checkUserLoggedInCoroutine(callback) }
    }

    fun checkUserHasGsm(callback: (User?, Boolean, Boolean) -> Unit) {
        viewModelScope.launch { checkUserHasGsmCoroutine(callback) }
    }

    /**
     * Suspends until getUser emits and returns only that first value, read on the IO dispatcher.
     */
    suspend fun getUserDetail(): User? = withContext(Dispatchers.IO) {
        return@withContext repository.getUser().first()
    }

    /**
     * The line is chosen by productId together with createdAt, so two additions of the same
     * product are separate lines. The cart is saved right after the update.
     */
    fun updateItemQuantity(productId: Long, createdAt: Long, @QuantityType quantityType: Int) {
        viewModelScope.launch {
            cartManager.updateCartItemQuantity(quantityType, productId, createdAt)
            cartManager.save()
        }
    }

    /**
     * Sends the product id of every cart line; with no cart the id array is null. The code and
     * showMessage go on to the collector.
     */
    fun validateCouponCode(code: String, showMessage: Boolean = false) {
        viewModelScope.launch {
            val productIds = cartManager.cart?.cartItems?.map { it.products.id }?.toLongArray()
            repository.validateCouponCodeAndProduct(code, productIds)
                .collect(validateCouponCodeCollector(code, showMessage))
        }
    }

    /**
     * Clears the coupon in both the manager and the state, then calls getMyRedeem, which now
     * passes its couponCode check and can look up a reward.
     */
    fun removeCouponCode() {
        cartManager.couponCode = null
        cartManager.couponDetail = null
        cartManager.save()
        updateState { it.copy(couponCode = null, couponDetail = null, isCouponValidated = null, enableEditing = null) }
        getMyRedeem()
    }

    /**
     * Drops the loyalty reward, saves, clears the reward error and the loading flag, then asks
     * again for the redeemable reward.
     */
    fun removeReward() {
        cartManager.loyaltyDetail = null
        cartManager.save()

        updateState {
            it.copy(loyaltyError = null, isLoading = false)
        }
        getMyRedeem()
    }

    fun removeOptionItem(optionId: Int, productId: Long, createdAt: Long) {
        viewModelScope.launch {
            cartManager.removeOption(optionId, productId, createdAt)
            cartManager.save()
        }
    }

    fun removeProduct(productId: Long, createdAt: Long) {
        viewModelScope.launch {
            cartManager.removeProduct(productId, createdAt, removeProductCallback())
        }
    }

    /**
     * The group order id is sent only in group order mode; otherwise null goes with the restaurant
     * id.
     */
    fun loadPaymentMethod() {
        viewModelScope.launch {
            val restaurantId = cartManager.cart?.restaurant?.id
            val groupOrderId = if (cartManager.cart?.isGroupOrderMode() == true) {
                cartManager.cart?.groupOrder?.id
            } else null
            repository.getPaymentMethods(restaurantId, groupOrderId).collect(loadPaymentMethodCollector())
        }
    }

    /**
     * Clears the grouping, the delivery address, the delivery workspace, the address type and both
     * validation markers before switching to TakeAway. Saving at the end persists all these
     * changes together.
     */
    fun switchModeTakeAway() {
        viewModelScope.launch {
            updateState { it.copy(deliveryValidate = null) }
            cartManager.grouping = null
            cartManager.deliveryAddress = null
            cartManager.setWorkSpaceDelivery(null)
            cartManager.addressType = null
            cartManager.removeValidateItemDelivery()
            cartManager.removeValidateGroupItemAvailable()
            cartManager.deliveryMode = PickUpOptionsType.TakeAway
            cartManager.save()
        }
    }

    /**
     * Returns without any request when the cart has no restaurant or no items. deliveryValidate is
     * cleared only after those checks pass.
     */
    fun switchModeDelivery(
        deliveryAddress: PlaceAutocomplete,
        addressType: Int,
        onlyValidate: Boolean = false,
        showSupportDeliveryPopup: Boolean = false
    ) {
        viewModelScope.launch {
            val restaurant = cartManager.restaurant ?: return@launch
            val productIds = cartManager.getCartItem()?.map { it.products.id }?.toLongArray() ?: return@launch
            updateState { it.copy(deliveryValidate = null) }
            val delivery = repository.validateDeliveryAndProductItem(
                restaurantId = restaurant.id,
                latitude = deliveryAddress.latitude,
                longitude = deliveryAddress.longitude,
                productIds = productIds
            )
            delivery.collect(
                switchModeDeliveryCollector(
                    onlyValidate,
                    addressType,
                    deliveryAddress,
                    showSupportDeliveryPopup,
                    restaurant
                )
            )
        }
    }

    fun switchModeGroupOrder(group: Group?, showSupportDeliveryPopup: Boolean = false) {
        viewModelScope.launch {
            switchModeGroupOrderCoroutine(group, showSupportDeliveryPopup)
        }
    }


    /**
     * Returns true at once, with no request, when the cart has no items. Otherwise it collects the
     * whole flow and returns false whatever the outcome, so the Boolean only tells whether a
     * request was made. The cart enters GroupOrder mode whether or not the delivery checks pass.
     */
    suspend fun validateDeliveryGroup(
        group: Group?,
        showSupportDeliveryPopup: Boolean = false
    ): Boolean {
        val productIds = cartManager.getCartItem()?.map { it.products.id }?.toLongArray()
            ?: return true
        val flow = repository.validateDelivery(productIds)
        flow.collect(object : FlowCollector<Resource<Map<String, Boolean>>> {
            override suspend fun emit(value: Resource<Map<String, Boolean>>) {
                when (value) {
                    is Resource.Loading -> updateState { it.copy(isLoading = true) }

                    is Resource.Error -> {
                        // The server error is shown only when the caller asked for the delivery
                        // popup; the loading flag is cleared either way.
                        if (showSupportDeliveryPopup) message.postValue(value.message)
                        updateState { it.copy(isLoading = false) }
                    }

                    is Resource.Success -> {
                        updateState { it.copy(isLoading = false) }
                        // The data maps item keys to a pass flag. {"12": true, "15": false} leaves
                        // one entry after the filter, so not all pass. An empty map passes, and
                        // null data fails because the comparison with true is false.
                        val isAllPass = value.data?.filter { !it.value }?.isEmpty() == true
                        if (isAllPass) {
                            // Only the passing branch clears the per-item delivery markers and the
                            // delivery workspace before the group settings are stored.
                            cartManager.removeValidateItemDelivery()
                            cartManager.validateGroupItem(group?.products, group?.let { it.isProductLimit() })
                            cartManager.setWorkSpaceDelivery(null)
                            cartManager.deliveryMode = PickUpOptionsType.GroupOrder
                            cartManager.groupValidate = group?.products
                            cartManager.grouping = group
                            cartManager.save()
                            _validDelivery.value = Pair(
                                false,
                                null
                            )
                        } else {
                            cartManager.validateGroupItem(group?.products, group?.let { it.isProductLimit() })
                            // Marks the failing items from the map, while the group checks and the
                            // GroupOrder settings are applied the same way as in the passing
                            // branch.
                            cartManager.validateItemsDelivery(value.data)
                            cartManager.deliveryMode = PickUpOptionsType.GroupOrder
                            cartManager.groupValidate = group?.products
                            cartManager.grouping = group
                            cartManager.save()
                            // allProductGroupValid is read from the cart after save, so it sees
                            // the group validation set just above.
                            if (showSupportDeliveryPopup && cartDetail?.allProductGroupValid() == true) {
                                _validDelivery.value = Pair(
                                    true,
                                    null
                                )
                            }
                        }
                    }
                }
            }
        })
        // Reached only after the flow completes, whichever branch ran.
        return false
    }

    /**
     * PAGE_SHOPPING_CART, PAGE_DATE and PAGE_PAYMENT enable the checkout tab, then also the
     * payment tab, then also the order tab, cumulatively. Any other index disables all three.
     */
    fun enableTabCart(cartIndex: Int) {
        _tabCartState.value = when (cartIndex) {
            PAGE_SHOPPING_CART -> tabCartStateValue.copy(
                isEnableTabCheckout = true,
                isEnableTabPayment = false,
                isEnableTabOrder = false
            )

            PAGE_DATE -> tabCartStateValue.copy(
                isEnableTabCheckout = true,
                isEnableTabPayment = true,
                isEnableTabOrder = false
            )

            PAGE_PAYMENT -> tabCartStateValue.copy(
                isEnableTabCheckout = true,
                isEnableTabPayment = true,
                isEnableTabOrder = true
            )

            else -> tabCartStateValue.copy(
                isEnableTabCheckout = false,
                isEnableTabPayment = false,
                isEnableTabOrder = false
            )
        }
    }

    fun startCartFlow() {
        viewModelScope.launch {
            repository.getCart().collect(startCartFlowCollector())
        }
    }

    /**
     * Does nothing when there is no cart. Otherwise it sends the restaurant id, the group order id
     * (null outside group orders), the delivery mode and the group flag.
     */
    fun getHoliday(callback: () -> Unit) {
        viewModelScope.launch {
            val cartDetail = cartDetail ?: return@launch

            repository.getHolidayExceptions(
                cartDetail.restaurant.id,
                cartDetail.groupOrder?.id,
                cartDetail.deliveryMode,
                cartDetail.isGroupOrderMode()
            ).collect(getHolidayCollector(callback))
        }
    }

    /**
     * Trims timeSlotsOrigin to future slots first, then recomputes which of them are active. The
     * trimmed list becomes the new timeSlotsOrigin and is shown from its first page.
     */
    fun calculateTimeSlotAgain() {
        val timeSlotsOrigin = stateValue.timeSlotsOrigin
        val state = stateValue
        // Both calls get the same state snapshot, so the lead time and the total fee are read once
        // for the trim and the recompute.
        val origin = removeTimeSlotBeforeNow(timeSlotsOrigin, state)
        val slots = calculateTimeSlot(origin, state)

        updateState {
            it.copy(
                timeSlotsOrigin = origin,
                timeSlots = slots,
                timeSlotsDisplay = getTimeSlotByPage(0, slots = slots),
                timeSlotPage = 0
            )
        }
    }

    /**
     * At page 0 nothing changes. Otherwise the display is rebuilt from the current timeSlots for
     * the page before.
     */
    fun previousTimeSlotPage() {
        var page = stateValue.timeSlotPage
        if (page > 0) {
            page -= 1
            updateState {
                it.copy(
                    timeSlotsDisplay = getTimeSlotByPage(page, slots = it.timeSlots),
                    timeSlotPage = page
                )
            }
        }
    }

    fun nextTimeSlotPage() {
        val state = stateValue
        val timeSlots = state.timeSlots
        // A fractional page count. With 30 slots size is 2.5: page 1 < 1.5 moves to page 2, and
        // page 2 stops. With 24 slots size is 2.0: page 0 moves to 1, and page 1 stops.
        val size = (timeSlots?.size ?: 0).toDouble() / COUNT_ON_PAGE
        var page = state.timeSlotPage
        if (page < size - 1) {
            page += 1
            updateState {
                it.copy(
                    timeSlotsDisplay = getTimeSlotByPage(page, slots = it.timeSlots),
                    timeSlotPage = page
                )
            }
        }
    }

    /**
     * A ceiling of slots / 12: 30 slots give 2.5 and return 3, 24 give 2, and none give 0.
     */
    fun maxTimeSlotPage(): Int {
        val size = (stateValue.timeSlots?.size ?: 0).toDouble() / COUNT_ON_PAGE
        return if (size > size.toInt()) {
            size.toInt() + 1
        } else size.toInt()
    }

    /**
     * Picking the date already selected returns early, so the chosen time is kept. A new date
     * clears the time and resets the page before any slot request.
     */
    fun updateDateSelected(date: LocalDate?) {
        val state = stateValue
        if (state.daySelected == date) {
            return
        }

        cartManager.setSelectedDate(date)
        updateState {
            it.copy(daySelected = date, timeSelected = null, timeSlotPage = 0)
        }
        val cart = cartDetail

        if (cart != null) {
            if (!cart.isGroupOrderMode()) {
                // For a null date getTimeSlotOfDateAndType returns before any request.
                getTimeSlotOfDateAndType(cart.restaurant.id, date, cart.deliveryMode)
            } else {
                // A group order has one fixed receive time, so it becomes the selected slot
                // instead of a fetched list.
                selectedTimeSlot = CartTimeslot(receiveTime = cart.groupOrder?.receiveTime)
            }
        }
    }

    /**
     * Clears the date and time in the manager as well as every slot list, the page and the slot
     * validation in the state, leaving the date page empty.
     */
    fun clearSelectedDateTime() {
        cartManager.setSelectedDate(null)
        cartManager.setSelectedTime(null)
        updateState {
            it.copy(
                timeSlotData = null,
                timeSlotsOrigin = null,
                timeSlots = null,
                timeSlotsDisplay = null,
                timeSlotPage = 0,
                timeSelected = null,
                daySelected = null,
                timeSlotValidate = null
            )
        }
    }

    /**
     * Clears the method in the manager and the state but does not save the cart.
     */
    fun clearPaymentMethod() {
        cartManager.paymentMethodItem = null
        updateState {
            it.copy(paymentMethod = null, paymentMethodValidate = null)
        }
    }

    /**
     * Runs on IO. A null map, a map with no false entry, or group mode empties the cart, drops the
     * address and falls back to TakeAway. Otherwise, for example {"3": false} outside group mode,
     * the manager is reset and the failing items are marked.
     */
    fun processValidateProductItem(dataValidate: Map<String, Boolean>?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val dataInvalid = dataValidate?.filter { !it.value }
                if (dataInvalid.isNullOrEmpty() || stateValue.isGroupMode) {
                    cartManager.removeAllProducts()
                    cartManager.deliveryAddress = null
                    cartManager.deliveryMode = PickUpOptionsType.TakeAway
                    cartManager.save()
                } else {
                    cartManager.resetCartManager()
                    cartManager.validateItemsDelivery(dataValidate)
                    cartManager.save()
                }
            }
        }
    }

    /**
     * Sends only the selected day; validateProductsTimeSlot sends the same day together with the
     * selected time.
     */
    fun validateProductsDate() {
        viewModelScope.launch {
            val currentState = stateValue
            val cart = cartDetail
            val products = cart?.cartItems?.map { it.products.id }?.toLongArray()
            repository.validateProductsTimeSlot(
                day = currentState.daySelected.textFormatRequest(),
                productIds = products
            ).collect(validateProductsDateCollector())
        }
    }

    /**
     * Reports true only when every cart line shares one category. An empty cart gives 0 categories
     * and a missing cart gives null, so both report false.
     */
    fun checkShowSuggestion(isShowCallBack: (Boolean) -> Unit) {
        val categoryIds = cartManager.getCartItem()?.map { it.products.categoryID }?.distinct()
        isShowCallBack.invoke(categoryIds?.size == 1)
    }

    fun getProductsSuggestion(categoryId: Long) {
        viewModelScope.launch {
            repository.getProductSuggestions(categoryId)
                .collect(getProductsSuggestionCollector())
        }
    }

    /**
     * A method of the same type as the current one is ignored even if it is a different item.
     * Otherwise the state and the manager are both updated, without saving.
     */
    fun updatePaymentMethod(data: PaymentMethodItem) {
        val currentMethod = stateValue.paymentMethod
        val isSameMethod = currentMethod != null && currentMethod.type == data.type

        if (isSameMethod) return

        updateState {
            it.copy(paymentMethod = data)
        }
        cartManager.paymentMethodItem = data
    }

    /**
     * Nothing happens without a payment type on the manager's item or without a total fee in the
     * state.
     */
    fun createOrder() {
        val paymentType = cartManager.paymentMethodItem?.paymentMethodType ?: return
        val totalFee = stateValue.totalFee ?: return
        // cash and invoice orders, and a free online one, are placed offline; a paid online order goes online
        when {
            // `&&` binds tighter than `||`, so this reads as cash, or invoice, or (online with a
            // total of 0.0).
            paymentType == PaymentMethod.TYPE_CASH
                    || paymentType == PaymentMethod.TYPE_INVOICE
                    || paymentType == PaymentMethod.TYPE_ONLINE
                    && totalFee == 0.0 -> {
                // The request params are built before launching, from the cart as it is at this
                // call.
                val rq = cartManager.createOrderRequestParams()
                viewModelScope.launch {
                    repository.createOfflineOrder(rq).collect(offlineOrderCollector())
                }
            }

            paymentType == PaymentMethod.TYPE_ONLINE -> {
                val rq = cartManager.createOrderRequestParams()
                val totalFeeOnline = stateValue.totalFee ?: return
                viewModelScope.launch {
                    // The coroutine's own scope and the total are passed to the collector together
                    // with the flow.
                    repository.createOnlineOrder(totalFeeOnline, rq).collect(
                        onlineOrderCollector(this, totalFeeOnline)
                    )
                }
            }
        }
    }

    /**
     * A null Editable stores a null note; the cart is saved on every call.
     */
    fun updateNote(note: Editable?) {
        cartManager.note = note?.toString()
        cartManager.save()
    }

    fun getRestaurant(): Restaurant? = cartManager.cart?.restaurant

    /**
     * Back from the payment link: the stored order paid (status 2) opens the success dialog, else
     * the payment error, which leads back to the cart.
     */
    fun checkOrderPayment() {
        isGotoOrder = false
        val orderId = cartManager.orderDetail?.id ?: return
        viewModelScope.launch {
            repository.getOrderDetail(orderId).collect {
                if (it is Resource.Success) _paymentDialogType.value = Pair(if (it.data?.status == 2) 1 else 2, orderId)
                else if (it is Resource.Error) message.postValue(it.message)
            }
        }
    }

    /**
     * State and signal streams are cleared first, then the cart is destroyed and the manager
     * reset. The page goes back to the shopping cart last, through the pageIndex setter, which
     * also sets isEnable.
     */
    fun removeCart() {
        resetState()
        cartManager.destroyCart()
        cartManager.resetCartManager()
        pageIndex = PAGE_SHOPPING_CART
    }

    /**
     * Waits 350 ms before reading the cart, and stops if there is none by then.
     */
    fun reloadCartDetail() {
        viewModelScope.launch {
            delay(350)
            val cart = cartManager.cart ?: return@launch
            when {
                // Only a newer cart version moves the page; an equal or older one leaves the page
                // where it is.
                cartManager.cartVersion > currentCartVersion -> {
                    currentCartVersion = cartManager.cartVersion
                    pageIndex = PAGE_SHOPPING_CART
                }
            }

            // get more detail of restaurant
            repository.getRestaurantDetail(cart.restaurant.id).collect(reloadCartDetailCollector())
            // validateProductAvailable makes no request when the cart has no item ids.
            validateProductAvailable(cartManager.getCartItemsId()?.toLongArray(), reloadCartDetailCallback(cart))

            /* if apply coupon code then re-apply (validate coupon code)*/
            if (cart.couponCode != null) {
                validateCouponCode(cart.couponCode!!)
            } else {
                getMyRedeem(true)
            }
        }
    }

    /**
     * Stops when a coupon is applied, when a reward is already in use, or when the state holds no
     * reward. The loading flag is set before the reward is stored and saved in the coroutine.
     */
    fun applyReward() {
        val isUseCoupon = cartManager.couponCode != null
        if (isUseCoupon) return
        val isUseReward = cartManager.loyaltyDetail?.rewardData != null
        if (isUseReward) return
        val loyaltyDetail = stateValue.reward ?: return
        updateState { it.copy(isLoading = true) }
        viewModelScope.launch {
            cartManager.loyaltyDetail = loyaltyDetail
            cartManager.rewardValidate = loyaltyDetail.validate
            cartManager.save()
        }
    }

    /**
     * Uses cartManager.restaurant, while checkRestaurantIsClosed reads the restaurant from
     * cartManager.cart.
     */
    fun getRestaurantOpenHourSetting() {
        val restaurantId = cartManager.restaurant?.id
        if (restaurantId == null) {
            return
        }

        viewModelScope.launch {
            repository.getOpeningHour(restaurantId)
                .collect(restaurantOpenHourCollector())
        }
    }

    fun checkRestaurantIsClosed() {
        val restaurantId = cartManager.cart?.restaurant?.id
        if (restaurantId == null) return
        viewModelScope.launch {
            repository.getRestaurantDetailWithOpenTime(restaurantId)
                .collect(checkRestaurantClosedCollector())
        }
    }

    fun getGroupOrderDetailAndUpdateCart(groupId: Long?) {
        viewModelScope.launch {
            repository.getGroupDetail(groupId).collect(groupDetailCollector())
        }
    }

    /**
     * Works on copies of each slot, so the list held in the state is not changed. Only active
     * slots of the current delivery mode are checked; slots of other types come back unchanged.
     */
    fun calculateTimeSlot(
        data: List<CartTimeslot>?,
        state: HomeTabCartState
    ): List<CartTimeslot>? {
        val newData = data?.map { it.copy() }
        val orderTotalPrice = state.totalFee ?: 0.0
        val minTimeOrder = state.holidaySettings?.preferenceSettings?.let {
            getMinTimeOrderByOrderType(
                it, cartManager.deliveryModeValue
            )
        } ?: 0
        // The earliest allowed time is now plus the minimum lead minutes for the mode; with no
        // holiday settings the lead is 0.
        val now = LocalDateTime.now().plusMinutes(minTimeOrder)
        // check current order
        newData
            ?.filter { it.type == cartManager.deliveryModeValue }
            ?.forEach { time ->
                if (time.active == true) {
                    val dateAndTime = time.dateAndTime
                    if (dateAndTime == null) {
                        time.active = false
                    } else if (now.isAfter(dateAndTime)) {
                        time.active = false
                    } else if (time.currentOrder + 1 > time.maxOrder) {
                        time.active = false
                    } else if (time.currentPrice + orderTotalPrice > time.maxPrice) {
                        time.active = false
                    }
                }
            }
        return newData
    }

    fun removeTimeSlotBeforeNow(
        data: List<CartTimeslot>?,
        state: HomeTabCartState
    ): List<CartTimeslot>? {
        val minTimeOrder = state.holidaySettings?.preferenceSettings?.let {
            getMinTimeOrderByOrderType(
                it, cartManager.deliveryModeValue
            )
        } ?: 0
        // The same lead-time cut-off as calculateTimeSlot, so a slot dropped here would also be
        // turned off there.
        val now = LocalDateTime.now().plusMinutes(minTimeOrder)
        // a slot without a date and time is kept; calculateTimeSlot switches it off
        val newData = data?.filter {
            // Keeps only slots strictly after the cut-off; a slot exactly at it is removed because
            // isBefore is false for equal times.
            it.dateAndTime?.let { time -> now.isBefore(time) } ?: true
        }
        return newData
    }

    /**
     * Makes no request for a null date, and sends type 0 when the delivery mode is null.
     */
    private fun getTimeSlotOfDateAndType(
        restaurantId: Long?,
        date: LocalDate?,
        deliveryMode: Int?
    ) {
        date ?: return
        viewModelScope.launch {
            val dateStr = date.textFormatRequest()
            repository.getOrderTimeSlot(
                restaurantId = restaurantId,
                date = dateStr,
                type = deliveryMode ?: 0
            ).collect(timeSlotOfDateAndTypeCollector(deliveryMode))
        }
    }

    /**
     * A null mode keeps only slots whose type is also null; the kept slots are ordered by
     * timeSlotByTypeComparator.
     */
    fun getTimeSlotByType(
        result: List<CartTimeslot>?,
        deliveryMode: Int?
    ): List<CartTimeslot>? {
        val newResult = result
            ?.filter { t -> t.type == deliveryMode }
            ?.sortedWith(timeSlotByTypeComparator())
        return newResult
    }

    /**
     * Keeps the methods that match the cart's current mode (takeaway, delivery or group/in-house).
     * Each kept item is filled in through createMethods in place. TYPE_ONLINE methods without
     * an apiToken are dropped.
     */
    fun handleCreatePaymentMethodData(payments: List<PaymentMethod>?): List<PaymentMethod> {
        payments ?: return emptyList()
        val paymentData = payments
            .filter {
                (it.takeout && cartDetail?.isTakeAwayMode() == true) ||
                        (it.delivery && cartDetail?.isDeliveryMode() == true) ||
                        (it.inHouse && cartDetail?.isGroupOrderMode() == true)
            }.map {
                // createMethods changes each item in place, and the same object is passed on.
                it.createMethods(context)
                it
            }
            .filterNot {
                it.apiToken.isNullOrEmpty() && it.type == PaymentMethod.TYPE_ONLINE
            }
        return paymentData
    }

    /**
     * Returns page `page` of `slots`, at most COUNT_ON_PAGE (12) slots per page. With 30 slots, page
     * 2 is indices 24 until 30, so 6 slots. The start index must not exceed `slots.size`, or subList
     * throws; callers keep `page` inside the range given by maxTimeSlotPage.
     */
    fun getTimeSlotByPage(page: Int, slots: List<CartTimeslot>?): List<CartTimeslot>? {
        slots ?: return null
        return slots.subList(
            page * COUNT_ON_PAGE,
            min((page + 1) * COUNT_ON_PAGE, slots.size)
        )
    }

    /**
     * Skips the lookup when a coupon is applied or the manager has no restaurant; productIds may
     * be null when the manager has no products.
     */
    private fun getMyRedeem(isDelay: Boolean = false) {
        val isUseCoupon = cartManager.couponCode != null
        if (isUseCoupon) return

        val restaurantId = cartManager.restaurant?.id

        if (restaurantId == null) return

        val productIds = cartManager.products()
            ?.map {
                it.id
            }?.toLongArray()

        viewModelScope.launch {
            getMyRedeemCoroutine(isDelay, restaurantId, productIds)
        }

    }

    /**
     * Every signal becomes null rather than its starting value, so observers must accept null, and
     * the state becomes a fresh default HomeTabCartState.
     */
    fun resetState() {
        _openingHour.value = null
        _validDelivery.value = null
        _mollieOrderLink.value = null
        _orderDialogType.value = null
        _paymentDialogType.value = null
        _productSuggestions.value = null
        _showConfirmDateTimeSlot.value = null
        updateState {
            HomeTabCartState()
        }
    }

    fun validateProductsTimeSlot() {
        viewModelScope.launch {
            val currentState = stateValue
            val cart = cartDetail
            val products = cart?.cartItems?.map { it.products.id }?.toLongArray()
            // The time comes from the selected slot's time string, turned into a LocalTime and
            // formatted again; with no slot selected it is null.
            repository.validateProductsTimeSlot(
                day = currentState.daySelected.textFormatRequest(),
                productIds = products,
                time = currentState.timeSelected?.time?.toLocalTime()?.formatToString()
            ).collect(validateProductsTimeSlotCollector())
        }
    }

    private fun validateProductAvailable(ids: LongArray?, callback: (Boolean) -> Unit) {
        // A null or empty id array returns without a request, and the callback is never invoked in
        // that case.
        if (ids == null || ids.isEmpty()) return
        viewModelScope.launch { repository.checkProductAvailable(ids).collect(validateProductAvailableCollector(callback)) }
    }

    /**
     * Null gives false and an empty map gives true. {"1": true, "2": false} gives false because
     * one value is false.
     */
    fun isValidate(map: Map<String, Boolean>?): Boolean {
        if (map == null) return false
        val hasInvalid = map.any {
            !it.value
        }
        return !hasInvalid
    }

    /**
     * A 404 clears the stored order detail on IO before the error is shown. An invalid time slot and
     * an overdue cut-off post the message first and switch page 150 ms later: the first goes to
     * the cart page, the others to the date page.
     */
    suspend fun handleOrderFailed(e: Resource.Error) {
        updateState { it.copy(isLoading = false) }
        // A 404 drops the stored order detail, so a later checkOrderPayment finds no order id and
        // returns early.
        if (e.httpCode == 404) {
            withContext(Dispatchers.IO) {
                cartManager.orderDetail = null
                cartManager.save()
            }
        }
        when (e.code) {
            ERROR_ORDER_INVALID_TIMESLOT -> {
                message.postValue(e.message)
                delay(150)
                pageIndex = PAGE_SHOPPING_CART
            }

            ERROR_ORDER_OVERDUE_CUTOFF_TIME, ERROR_INVALID_TIME_SLOT -> {
                message.postValue(e.message)
                delay(150)
                pageIndex = PAGE_DATE
            }

            else -> {
                // The server message is compared with the localized closing text, so a match shows
                // only the message and opens no order dialog.
                if (e.message == context.getString(R.string.cart_order_restaurant_is_closing)) {
                    message.postValue(context.getString(R.string.cart_order_restaurant_is_closing))
                } else {
                    // Every other failure shows the server's message and opens order dialog type 2.
                    message.postValue(e.message)
                    _orderDialogType.value = Pair(2, null)
                }
            }
        }
    }

    // endregion

    companion object {
        /**
         * Slots per page, used by getTimeSlotByPage, nextTimeSlotPage and maxTimeSlotPage.
         */
        private const val COUNT_ON_PAGE = 12
    }
}
