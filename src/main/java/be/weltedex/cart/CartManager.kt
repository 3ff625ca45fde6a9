/*
 * Keeps a shopping cart in memory and mirrors it to and from a repository for the ordering
 * screens. At construction a background coroutine collects the repository's cart flow and copies
 * each emitted cart's fields into the manager's mutable properties. Item edits change the
 * in-memory cart directly and bump cartVersion, while save() writes the manager's properties back
 * into the cart and hands it to the repository. createOrderRequestParams() then builds an order
 * request from the cart plus the selected date, timeslot, payment method and delivery choices. The
 * properties are read and written from the caller's thread and from IO coroutines with no locking.
 */
package be.weltedex.cart

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.request.order.OrderRQ
import be.weltedex.data.model.request.order.createOrderCreateProduct
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.calculatorItemDiscount
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.data.model.response.cart.QuantityType
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.payment.PaymentMethodItem
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.isSupportDelivery
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import be.weltedex.data.source.repository.Repository

import java.time.LocalDate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Holds the in-memory cart, the order choices linked to it and a counter that records edits.
 */
class CartManager(private val context: Context, private val repository: Repository) {
    var cart: Cart? = null
        private set
    /**
     * Raised by most item edits, by destroyCart() and by resetCartManager();
     * updateCartItemByProductId(), setNewCartItem()'s callers' own edits to items and the
     * validation methods do not raise it, except setNewCartItem() itself.
     */
    var cartVersion: Int = 0
        private set
    var addressType: Int? = null
    var grouping: Group? = null
    var couponCode: String? = null
    var couponDetail: CouponResult? = null
    var couponValidate: Map<String, Boolean>? = null
    var rewardValidate: Map<String, Boolean>? = null
    var groupValidate: List<Product>? = null
    var loyaltyDetail: Loyalty? = null
    private var _selectedDate: LocalDate? = null
    var paymentMethodItem: PaymentMethodItem? = null
    private var _selectedTime: CartTimeslot? = null
    var deliveryMode: PickUpOptionsType? = null

    val deliveryModeValue: Int?
        get() = deliveryMode?.value

    var deliveryAddress: PlaceAutocomplete? = null

    var note: String? = null

    var orderDetail: History? = null

    init {
        // Runs for the manager's whole lifetime on GlobalScope; each emission, null included,
        // overwrites the fields below, so unsaved edits to them are replaced by whatever the
        // repository emits next.
        GlobalScope.launch(Dispatchers.IO) {
            repository.getCart().collect { cart ->
                this@CartManager.cart = cart
                note = cart?.note
                orderDetail = cart?.orderDetail
                _restaurant = cart?.restaurant
                grouping = cart?.groupOrder
                couponCode = cart?.couponCode
                couponDetail = cart?.couponDetail
                couponValidate = cart?.couponValidate
                rewardValidate = cart?.rewardValidate
                groupValidate = cart?.groupValidate
                loyaltyDetail = cart?.loyaltyDetail
                deliveryMode = cart?.deliveryMode()
                addressType = cart?.deliveryAddressType
                deliveryAddress = cart?.deliveryAddress
                _workspaceDelivery = cart?.workspaceDelivery
            }
        }
    }

    private var _restaurant: Restaurant? = null
    /**
     * Reads come from the cart, but writes go to _restaurant and reach the cart only when save()
     * runs, so a read right after a write can still return the old restaurant.
     */
    var restaurant: Restaurant?
        get() = cart?.restaurant
        set(value) {
            // A null value throws IllegalArgumentException, even though the property's type is
            // nullable.
            value ?: throw IllegalArgumentException("Restaurant can not be null")
            _restaurant = value
        }

    fun getCartItem(): List<CartItem>? {
        return cart?.cartItems
    }

    fun getCartItemsId(): List<Long>? {
        // Returns product ids, one per line, so a product added twice with different options
        // appears twice.
        return getCartItem()?.map { it.products.id }
    }
    /** The cart's items when it is delivered, else none. */
    fun getDeliveryItems(): List<CartItem> =
        if (cart?.isDeliveryMode() == true) getCartItem().orEmpty() else emptyList()

    /** The cart's items when it is not delivered, else none. */
    fun getPickupItems(): List<CartItem> =
        if (cart?.isDeliveryMode() == true) emptyList() else getCartItem().orEmpty()

    fun getCartItemsByProductId(productId: Long): List<CartItem>? {
        return cart?.cartItems?.filter { it.products.id == productId }
    }

    fun getCartItemByIndex(index: Int): CartItem? {
        return cart?.cartItems?.getOrNull(index)
    }

    /**
     * Cart lines are identified by their creation time; the first line with that exact createdAt
     * wins.
     */
    fun getCartItemByTime(createdAt: Long): CartItem? {
        return cart?.cartItems?.find { it.createdAt == createdAt }
    }

    fun createEmptyCart(restaurant: Restaurant) {
        // Replaces any current cart with a new one for the restaurant; it is not saved until
        // save() runs.
        cart = Cart(restaurant = restaurant)
    }

    // quantityType 0 increases the quantity, 1 decreases it (never below 1)
    fun updateCartItemQuantity(
        @QuantityType quantityType: Int,
        productId: Long,
        createdAt: Long
    ): Boolean {
        // Returns true only when a line with this createdAt exists and holds productId; for
        // example, quantity 3 with type 1 becomes 2, quantity 1 with type 1 stays 1, and an
        // unknown type keeps the quantity but still updates updatedAt and returns true.
        val cartItem = getCartItemByTime(createdAt)
        return cartItem?.let { item ->
            if (item.products.id != productId) {
                return false
            }
            item.updatedAt = System.currentTimeMillis()

            val quantity = item.quantities
            item.quantities = when (quantityType) {
                0 -> quantity + 1
                1 -> if (quantity <= 1) 1 else quantity - 1
                else -> quantity
            }
        } != null
    }

    /**
     * Merges into an existing line when the product and its option item ids match, otherwise
     * appends a new line; both paths return true and raise cartVersion.
     */
    fun addCartItem(cartItem: CartItem): Boolean {
        val sameProductItems = getCartItemsByProductId(cartItem.products.id)
        sameProductItems?.forEach {
            // Option item ids across all option groups, flattened; null when the item has no
            // options, so an item without options never merges and always becomes a new line.
            val newOptionIds =
                cartItem.options?.flatMap { opt -> opt.optionItems ?: emptyList() }
                    ?.map { optItem -> optItem.id }?.toMutableList()
            val oldOptionIds =
                it.options?.flatMap { opt -> opt.optionItems ?: emptyList() }
                    ?.map { optItem -> optItem.id }?.toMutableList()
            // Same product with the same option items: raise its quantity instead of adding a new line
            val same = newOptionIds != null && oldOptionIds?.let { old ->
                newOptionIds.size == old.size && newOptionIds.containsAll(old)
            } == true
            // For example, new ids [4, 7] against old [7, 4] have equal size and full containment,
            // so the old line's quantity goes up by one.
            if (same) {
                updateCartItemQuantity(0, cartItem.products.id, it.createdAt)
                cartVersion++
                return true
            }
        }
        // A null item list becomes a one-element list.
        cart?.let { c ->
            c.cartItems = c.cartItems?.toMutableList()?.apply {
                add(cartItem)
            } ?: listOf(cartItem)
        }
        cartVersion++
        return true
    }

    fun setNewCartItem(cartItems: List<CartItem>?) {
        cart?.cartItems = cartItems
        cartVersion++
    }

    /**
     * Replaces the line at cartItemIndex and returns false for a null item or an index outside 0
     * until the list size; when the cart has no item list, an empty list is stored and true is
     * returned.
     */
    fun updateCartItemByProductId(cartItemIndex: Int, cartItem: CartItem?): Boolean {
        if (cartItem == null) return false
        val newList = cart?.cartItems?.toMutableList()?.apply {
            if (cartItemIndex < 0 || cartItemIndex >= count()) {
                return false
            }
            set(cartItemIndex, cartItem)
        } ?: mutableListOf()
        cart?.cartItems = newList
        return true
    }

    private var _workspaceDelivery: WorkspaceDelivery? = null
    fun setWorkSpaceDelivery(workspace: WorkspaceDelivery?) {
        this._workspaceDelivery = workspace
    }

    fun setSelectedDate(date: LocalDate?) {
        _selectedDate = date
    }

    fun setSelectedTime(time: CartTimeslot?) {
        _selectedTime = time
    }

    /**
     * Copies the manager's fields into the cart on an IO coroutine and passes it to
     * repository.addToCart, so the write finishes after this call returns.
     */
    fun save() {
        GlobalScope.launch(Dispatchers.IO) {
            cart?.let {
                _restaurant?.let { r ->
                    it.restaurant = r
                }
                // With no delivery mode chosen the cart is stored as take-away, and any address
                // and workspace delivery are cleared.
                if (deliveryMode == null) {
                    it.deliveryMode = PickUpOptionsType.TakeAway.value
                    it.deliveryAddress = null
                    it.workspaceDelivery = null
                } else {
                    it.deliveryMode = deliveryMode!!.value
                    it.deliveryAddress = deliveryAddress
                    it.workspaceDelivery = this@CartManager._workspaceDelivery
                }

                it.note = note
                it.groupOrder = grouping
                it.couponCode = couponCode
                it.orderDetail = orderDetail
                it.couponDetail = couponDetail
                it.loyaltyDetail = loyaltyDetail
                it.deliveryAddressType = addressType
                it.couponValidate = couponValidate
                it.rewardValidate = rewardValidate
                it.groupValidate = groupValidate
                repository.addToCart(it)
            }
        }
    }

    /**
     * Zero when there is no cart.
     */
    fun totalProductsInCart(): Int = cart?.totalProduct() ?: 0

    fun products(): List<Product>? = cart?.cartItems?.let {
        return it.map { cartItem -> cartItem.products }
    }

    /**
     * The map is keyed by product id as a string; a missing key or a null map marks the product as
     * not deliverable, so {"12": true} with products 12 and 15 leaves only 12 valid.
     */
    fun validateItemsDelivery(validateResponse: Map<String, Boolean>?) {
        val currentTime = System.currentTimeMillis()
        cart?.cartItems?.forEach {
            it.updatedAt = currentTime
            // updatedAt is set to one shared timestamp for every line.
            it.products.validDelivery =
                validateResponse?.get(it.products.id.toString()) == true
        }
    }

    /**
     * Only the first line holding productId is changed; a null response counts as false.
     */
    fun validateItemsDeliveryByProductId(productId: Long, validateResponse: Boolean?) {
        val currentTime = System.currentTimeMillis()
        cart?.cartItems?.find { it.products.id == productId }?.let {
            it.updatedAt = currentTime
            it.products.validDelivery = validateResponse == true
        }
    }

    /**
     * Marks every line deliverable again.
     */
    fun removeValidateItemDelivery() {
        val currentTime = System.currentTimeMillis()
        cart?.cartItems?.forEach {
            it.updatedAt = currentTime
            it.products.validDelivery = true
        }
    }

    /**
     * Same keying as validateItemsDelivery, applied to productAvailable; a missing key or a null
     * map gives false.
     */
    fun validateItemsAvailable(validateResponse: Map<String, Boolean>?) {
        val currentTime = System.currentTimeMillis()
        cart?.cartItems?.forEach {
            it.updatedAt = currentTime
            it.products.productAvailable =
                validateResponse?.get(it.products.id.toString()) == true
        }
    }

    /**
     * Asks the server which products of the cart, [product] among them, can be ordered now, keyed
     * by product id as validateItemsAvailable reads them; null when the server can't be asked.
     */
    suspend fun checkItemValid(product: Product): Map<String, Boolean>? {
        // The cart's product ids plus the new one, with repeats removed; cart ids [3, 5] and
        // product 5 give [3, 5].
        val ids = (getCartItemsId().orEmpty() + product.id).distinct().toLongArray()
        // Any exception from the repository becomes null.
        return runCatching { repository.checkProductAvailableFlow(ids) }.getOrNull()
    }

    /**
     * When isValid is true, a line stays available only if its product is in validateProduct, and
     * a null list leaves every line available; a false or null isValid marks every line available.
     */
    fun validateGroupItem(validateProduct: List<Product>?, isValid: Boolean? = false) {
        val currentTime = System.currentTimeMillis()
        cart?.cartItems?.forEach { item ->
            item.updatedAt = currentTime
            item.products.productGroupAvailable =
                if (isValid == true) validateProduct?.any { item.products.id == it.id }
                    ?: true else true
        }
    }

    /**
     * Restores productAvailable to true on every line.
     */
    fun removeValidateItemAvailable() {
        cart?.let {
            val currentTime = System.currentTimeMillis()
            it.cartItems?.forEach { item ->
                item.updatedAt = currentTime
                item.products.productAvailable = true
            }
        }
    }

    /**
     * Restores productGroupAvailable to true on every line.
     */
    fun removeValidateGroupItemAvailable() {
        cart?.let {
            val currentTime = System.currentTimeMillis()
            it.cartItems?.forEach { item ->
                item.updatedAt = currentTime
                item.products.productGroupAvailable = true
            }
        }
    }

    /**
     * Marks every line unavailable, whatever the server said before.
     */
    fun markAllItemNotAvailable() {
        cart?.let {
            val currentTime = System.currentTimeMillis()
            it.cartItems?.forEach { item ->
                item.updatedAt = currentTime
                item.products.productAvailable = false
            }
        }
    }

    /**
     * Empties the item list but keeps the cart object; a null cart is left alone.
     */
    fun removeAllProducts() {
        cart?.let {
            val newList: MutableList<CartItem> = mutableListOf()
            it.cartItems = newList
        }
    }

    /**
     * Removes lines matching both createdAt and productId; the callback gets true when the cart
     * ends up empty, and nothing is called when the cart or its list is null.
     */
    fun removeProduct(productId: Long, createdAt: Long, isDestroyCart: (Boolean) -> Unit) {
        val newList = cart?.cartItems?.toMutableList() ?: return
        newList.removeIf { cartItem -> cartItem.createdAt == createdAt && cartItem.products.id == productId }
        if (newList.isEmpty()) {
            removeAllProducts()
            isDestroyCart(true)
        } else {
            cart?.cartItems = newList
            isDestroyCart(false)
        }
        cartVersion++
    }

    /**
     * Drops every option group with optionId from one line and returns false when the line is
     * missing, holds another product, or has no options.
     */
    fun removeOption(optionId: Int, productId: Long, createdAt: Long): Boolean {
        val cartItem = getCartItemByTime(createdAt) ?: return false
        if (cartItem.products.id != productId) {
            return false
        }
        val options = cartItem.options?.toMutableList() ?: return false
        options.removeIf {
            it.id == optionId
        }
        cartItem.options = options
        cartItem.updatedAt = System.currentTimeMillis()
        cartVersion++
        return true
    }

    /**
     * Runs on GlobalScope's default dispatcher, so cartVersion is raised and the repository
     * cleared after this call returns.
     */
    fun destroyCart() {
        GlobalScope.launch {
            cartVersion++
            repository.destroyCart()
        }
    }

    /**
     * Clears the per-order choices and validation results but leaves the cart and its items
     * untouched.
     */
    fun resetCartManager() {
        cartVersion++
        _selectedDate = null
        _selectedTime = null
        paymentMethodItem = null
        orderDetail = null

        groupValidate =  null
        couponValidate =  null
        rewardValidate =  null
    }

    /**
     * False for a null id or no cart; otherwise it compares with the cart's restaurant, not a
     * value set on restaurant and not yet saved.
     */
    fun checkCurrentRestaurantInCart(restaurantId: Long?): Boolean {
        restaurantId ?: return false
        cart ?: return false
        return restaurant?.id == restaurantId
    }

    /**
     * Returns null without a cart; date, time and payment come from the manager's selections,
     * while the restaurant, group, coupon code and coupon id come from the cart.
     */
    fun createOrderRequestParams(): OrderRQ? {
        val currentCart = cart ?: return null
        val date = _selectedDate.textFormatRequest()
        val time = _selectedTime?.time
        // Without a timeslot the time part is midnight, e.g. "<date> 00:00:00"; with one it is
        // "<date> <slot time>".
        val dateTime = if (time == null) {
            "$date 00:00:00"
        } else {
            "$date $time"
        }
        return OrderRQ().apply {
            workspaceID = currentCart.restaurant.id
            this.date = date
            this.time = time
            this.dateTime = dateTime
            settingTimeSlotDetailId = _selectedTime?.id
            groupId = currentCart.groupOrder?.id
            rewardId = loyaltyDetail?.id
            couponCode = currentCart.couponCode
            couponID = currentCart.couponDetail?.id
            // A group order decides the type from whether the group supports delivery; otherwise
            // the chosen delivery mode is sent, which may be null.
            type = if (grouping != null) {
                if (grouping?.isSupportDelivery() == true) PickUpOptionsType.Delivery.value else PickUpOptionsType.TakeAway.value
            } else deliveryModeValue
            lat = deliveryAddress?.latitude
            lng = deliveryAddress?.longitude
            addressType = this@CartManager.addressType
            // A group order sends the group's display address only when it supports delivery,
            // otherwise an empty string; without a group the delivery address text is sent, or an
            // empty string when there is none.
            address =
                if (grouping != null) if (grouping?.isSupportDelivery() == true) grouping?.addressDisplay ?: "" else "" else deliveryAddress?.fullText
                    ?: ""
            settingDeliveryConditionId = _workspaceDelivery?.id
            note = this@CartManager.note
            // Each line's coupon, loyalty and discount data are read from the cart, so manager
            // values reach them only once save() has copied them into the cart.
            items = currentCart.cartItems?.map { cartItem ->
                createOrderCreateProduct(
                    cartItem = cartItem,
                    couponDetail = currentCart.couponDetail,
                    loyaltyDetail = currentCart.loyaltyDetail,
                    discount = currentCart.calculatorItemDiscount(cartItem),
                    isGroupOrder = currentCart.isGroupOrderMode()
                )

            }
            paymentMethod = paymentMethodItem?.paymentMethodType
            settingPaymentId = paymentMethodItem?.settingPaymentId

            // Set when the cart carries order detail, linking the new order to an earlier one.
            oldOrderId =
                this@CartManager.orderDetail?.id
        }
    }

    /**
     * Each call wraps a fresh collection of the repository flow, separate from the one started in
     * init.
     */
    fun getCartAsLiveData(): LiveData<Cart?> {
        return repository.getCart().asLiveData()
    }
}
