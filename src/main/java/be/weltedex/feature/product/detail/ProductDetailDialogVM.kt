/*
 * Backs a product detail dialog: it loads the product for the id written to productId, keeps its
 * liked flag in step with the signed-in user, and decides whether and how the product can go into
 * the cart. checkRestaurantIsClosed fetches the restaurant and its opening settings and, when no
 * cart exists, picks group order, take-away or a delivery address popup; validateDeliver then
 * checks a chosen place. Both paths end in checkCartBelongTo, which publishes a RestaurantValidate
 * telling the UI whether an existing cart belongs to another restaurant, and clearOldCart lets the
 * UI drop that cart. saveOrUpdateCart then runs the delivery or group support checks, adds and
 * saves the item and marks item availability. deliveryMode, deliveryAddress, deliveryAddressType,
 * groupOrder and restaurant are shared by these steps and copied into a newly created cart.
 */
package be.weltedex.feature.product.detail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.R
import be.weltedex.base.BaseStateVM
import be.weltedex.cart.CartManager
import be.weltedex.config.AppConstant
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.isProductLimit
import be.weltedex.data.model.response.product.isSupportDelivery
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.workspace.isDeliveryOpening
import be.weltedex.data.model.response.workspace.isTakeAwayOpening
import be.weltedex.data.source.repository.Repository
import be.weltedex.data.state.RestaurantValidate
import be.weltedex.feature.home.tabCart.dialog.delivery.AddressType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every state change copies stateValue, so a load that changes isLoading keeps the loaded
 * productDetail and isLiked flag.
 */
@HiltViewModel
class ProductDetailDialogVM @Inject constructor(
    private val repository: Repository,
    private var cartManager: CartManager,
    @ApplicationContext private val context: Context,
) :
    BaseStateVM<ProductDetailDialogState>(ProductDetailDialogState()) {

    /**
     * Assigned by the caller; saveOrUpdateCart reports failure and checkRestaurantIsClosed posts
     * the closed message while it is null.
     */
    var restaurant: Restaurant? = null
    /**
     * Filled with the restaurant from checkRestaurantIsClosed's Success result, together with
     * _openingHourSetting below.
     */
    private var _restaurantDetail: Restaurant? = null
    private var _openingHourSetting: List<WorkSpaceOpeningHour>? = null
    /**
     * Pair of the new liked flag and the product returned by toggleLikeProduct, emitted only on
     * success.
     */
    private val _likeProduct = SingleLiveEvent<Pair<Boolean, Product?>?>(null)
    /**
     * checkRestaurantIsClosed sets this to true to false when, with no cart, delivery is the first
     * open mode found.
     */
    private val _showPopupSelectAddress: SingleLiveEvent<Pair<Boolean, Boolean>?> =
        SingleLiveEvent(null)
    /**
     * True when a place cannot be checked or is not deliverable, false after a successful check,
     * and reset to null 200 ms after a failed check.
     */
    private val _showPopupNotifyConfirmDelivery: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val _openingHour = MutableStateFlow<Pair<Boolean, Boolean>?>(null)

    /**
     * Set to TakeAway or copied from the existing cart by checkRestaurantIsClosed, and set to
     * Delivery by validateDeliver; it chooses which support check saveOrUpdateCart runs.
     */
    var deliveryMode: PickUpOptionsType? = null
    /**
     * Only set by validateDeliver after the repository returns a non-empty result for the place.
     */
    private var deliveryAddress: PlaceAutocomplete? = null

    /**
     * When non-null, in GroupOrder mode and with a limited product list, saveOrUpdateCart also
     * checks that this product is in the group's list.
     */
    var groupOrder: Group? = null
    val openingHourLiveData: LiveData<Pair<Boolean, Boolean>?> get() = _openingHour.asLiveData()

    /**
     * Read from the last group order popup value, so both getters give null or false until
     * checkRestaurantIsClosed has posted one.
     */
    val openingHours: List<WorkSpaceOpeningHour>?
        get() = _popupGroupOrderShow.value?.second
    val isGroupOpeningEnable: Boolean
        get() = _popupGroupOrderShow.value?.first ?: false
    /**
     * Posted as true to the opening settings when group ordering is open and no cart exists yet.
     */
    private val _popupGroupOrderShow =
        SingleLiveEvent<Pair<Boolean, List<WorkSpaceOpeningHour>?>?>()
    val groupOrderShowLiveData: LiveData<Pair<Boolean, List<WorkSpaceOpeningHour>?>?> get() = _popupGroupOrderShow
    val showPopupNotifyConfirmDelivery get() = _showPopupNotifyConfirmDelivery.asLiveData()
    val showPopupSelectAddressLiveData: LiveData<Pair<Boolean, Boolean>?> get() = _showPopupSelectAddress
    private val _popupNotSupportDelivery = SingleLiveEvent<Boolean?>(null)
    val popupNotSupportDelivery: LiveData<Boolean?> get() = _popupNotSupportDelivery
    val likeProductLiveData: LiveData<Pair<Boolean, Product?>?> get() = _likeProduct

    /**
     * True while the repository's user flow emits a non-null user.
     */
    val isLogin: LiveData<Boolean> = repository.getUser().map { it != null }.asLiveData()
    @AddressType
    var deliveryAddressType: Int? = null

    /**
     * Starts with a default RestaurantValidate so the non-null read in validateRestaurantValue
     * holds; checkCartBelongTo builds each new value by copying the current one.
     */
    private val _validateRestaurantState: SingleLiveEvent<RestaurantValidate> =
        SingleLiveEvent(RestaurantValidate())

    /**
     * NO_ID means no product is set yet; getProductDetail and getProductFavorite skip work while it
     * holds.
     */
    private val _productId = MutableStateFlow(AppConstant.Product.NO_ID)
    /**
     * Writing the id wakes the collector in getProductDetail; a MutableStateFlow ignores an equal
     * value, so setting the same id again does not reload.
     */
    var productId: Long
        get() = _productId.value
        set(value) {
            _productId.value = value
        }

    private val validateRestaurantValue: RestaurantValidate
        get() = _validateRestaurantState.value!!

    val validateRestaurantLiveData: LiveData<RestaurantValidate>
        get() = _validateRestaurantState

    /**
     * Each user emission, such as a login or logout, re-runs getProductFavorite so the liked flag
     * follows the signed-in user.
     */
    init {
        viewModelScope.launch {
            repository.getUser()
                .collect { getProductFavorite() }
        }
    }

    /**
     * On success the returned product replaces productDetail, so the dialog shows the server's
     * liked state rather than a local flip.
     */
    fun toggleLikeProduct() {
        viewModelScope.launch {
            repository.toggleLikeProduct(productId).collect {
                when (it) {
                    is Resource.Error -> {
                        message.postValue(it.message)
                        _state.value = stateValue.copy(isLoading = false)
                    }
                    is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
                    is Resource.Success -> {
                        _likeProduct.value = (it.data?.liked == true) to it.data
                        _state.value =
                            stateValue.copy(
                                isLoading = false,
                                productDetail = it.data,
                                isLiked = it.data?.liked == true
                            )
                    }
                }
            }
        }
    }

    /*
    * update cart detail before add new item
    * */

    fun saveOrUpdateCart(
        options: List<OptionResponse>,
        quantities: Int,
        listener: (ok: Boolean?, dialogClose: Boolean?, dialogProgress: Boolean?) -> Unit,
    ) {

        // Local copies keep the null checks valid inside the coroutine even if the var fields
        // change later.
        val restaurant = this.restaurant
        val productDetail = stateValue.productDetail
        if (productDetail == null || restaurant == null) {
            // The listener's arguments are ok, dialogClose and dialogProgress; false with two
            // nulls means the item was not added and the dialog stays open.
            listener(false, null, null)
            return
        }
        viewModelScope.launch {
            // Only a group order whose product list is limited goes on to the group check below;
            // every other case checks delivery support for the product's category first, so a
            // product that can't be delivered is not added.
            val isGroupCheck = groupOrder != null && deliveryMode == PickUpOptionsType.GroupOrder && groupOrder.isProductLimit()
            // suspendCoroutine turns the callback into a result; in the Delivery and
            // delivery-supporting group cases the answer comes from the category request's Error
            // or Success emission.
            if (!isGroupCheck) when (suspendCoroutine<Boolean?> { continuation -> checkIfProductSupportDelivery { continuation.resume(it) } }) {
                // An unsupported product posts a message and returns without calling the listener.
                false -> return@launch message.postValue(context.getString(R.string.popup_not_support_delivery))
                null -> return@launch listener(false, null, null)
                true -> {}
            }

            // Only a brand new cart takes this view model's mode, address type, address and group;
            // an existing cart keeps its own settings.
            val cartSnapshot: Cart? = cartManager.cart
            if (cartSnapshot == null) {
                cartManager.createEmptyCart(restaurant)
                cartManager.deliveryMode = deliveryMode
                cartManager.addressType = deliveryAddressType
                cartManager.deliveryAddress = deliveryAddress
                cartManager.grouping = groupOrder
            }
            cartManager.addCartItem(
                CartItem(productDetail).apply {
                    // Options are sorted by id so the stored order does not depend on the order in
                    // which they were picked.
                    this.options =
                        options.sortedBy { it.id }
                    this.quantities = quantities
                }
            )
            cartManager.save()

            // checkItemValid runs on the IO dispatcher and yields entries whose Boolean value
            // marks an item as valid.
            val itemValid = withContext(Dispatchers.IO) {
                cartManager.checkItemValid(productDetail)
            }
            // True only when the result is non-null and has no false entry; for example {a=true,
            // b=false} gives false and goes to validateItemsAvailable.
            val isAllValidate = itemValid?.filter {
                !it.value
            }?.isEmpty() == true
            if (isAllValidate) {
                cartManager.removeValidateItemAvailable()
                cartManager.save()
            } else {
                cartManager.validateItemsAvailable(itemValid)
                cartManager.save()
            }

            // Outside the group check the add ends here with success and a closed dialog.
            if (!isGroupCheck) return@launch listener(true, true, null)

            // The item is already added and saved at this point; this check only picks the message
            // or the listener result and answers synchronously.
            checkIfProductSupportGroup { isSupportGroup ->
                when (isSupportGroup) {
                    false -> message.postValue(context.getString(R.string.popup_not_support_group))
                    null -> listener(false, null, null)
                    true -> listener(true, true, null)
                }
            }
            // The cart is then checked against the group's product list and limit flag and saved
            // again.
            cartManager.validateGroupItem(
                groupOrder?.products,
                groupOrder?.isProductLimit()
            )
            cartManager.save()
        }
    }

    // checks whether the cart belongs to the restaurant on view
    fun checkCartBelongTo() {
        // Nothing is published until the product detail has loaded.
        val productDetail = stateValue.productDetail ?: return
        viewModelScope.launch {
            val cartDeferred = async {
                // firstOrNull takes the cart flow's current value once instead of observing it.
                repository.getCart().firstOrNull()
            }

            val cart: Cart? = cartDeferred.await()
            // notNeedDialog is true with no cart or when the cart's restaurant id matches; a cart
            // for restaurant 5 while viewing restaurant 7 gives false with oldRestaurantCart set,
            // so the UI can offer clearOldCart.
            _validateRestaurantState.value = if (cart == null) {
                validateRestaurantValue.copy(
                    notNeedDialog = true,
                    requireRestaurant = restaurant,
                    validateProduct = productDetail,
                    oldRestaurantCart = null
                )
            } else {
                validateRestaurantValue.copy(
                    notNeedDialog =
                    cart.restaurant.id == restaurant?.id,
                    requireRestaurant = restaurant,
                    validateProduct = productDetail,
                    oldRestaurantCart = cart.restaurant
                )
            }
        }
    }

    // clears the old cart
    fun clearOldCart(afterCleared: () -> Unit) {
        viewModelScope.launch {
            // destroyCart runs before afterCleared, so the caller's next step sees an empty cart;
            // the 200 ms delay keeps the loading state up before the callback.
            _state.value = stateValue.copy(isLoading = true)
            repository.destroyCart()
            delay(200)
            _state.value = stateValue.copy(isLoading = false)
            afterCleared()
        }
    }

    /**
     * A missing restaurant id is treated like a closed restaurant.
     */
    fun checkRestaurantIsClosed() {
        val id = restaurant?.id ?: return message.postValue(context.getString(R.string.cart_can_not_add_product_to_cart_cuz_restaurant_is_closed))
        viewModelScope.launch {
            repository.getRestaurantDetailWithOpenTime(id).collect {
                when (it) {
                    is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
                    is Resource.Error -> {
                        message.postValue(it.message)
                        _state.value = stateValue.copy(isLoading = false)
                    }
                    is Resource.Success -> {
                        val pair = it.data
                        val settings = pair?.second
                        val restaurant = pair?.first
                        // The three flags come from the restaurant and opening settings returned
                        // together by the repository.
                        val isGroupOrder = restaurant.isGroupOpeningEnable()
                        val isTakeAway = settings.isTakeAwayOpening()
                        val isDelivery = settings.isDeliveryOpening()
                        _restaurantDetail = restaurant
                        _openingHourSetting = settings
                        _state.value = stateValue.copy(isLoading = false)
                        // With no cart the order is group order, then take-away, then delivery; if
                        // take-away and delivery are both open, take-away is chosen and no address
                        // popup is shown.
                        if (cartManager.cart == null) {
                            when {
                                isGroupOrder -> {
                                    _popupGroupOrderShow.postValue(isGroupOrder to settings)
                                }
                                isTakeAway -> {
                                    deliveryMode = PickUpOptionsType.TakeAway
                                    checkCartBelongTo()
                                }
                                isDelivery -> {
                                    _showPopupSelectAddress.value = true to false
                                }
                                else -> message.postValue(
                                    context.getString(
                                        R.string.cart_can_not_add_product_to_cart_cuz_restaurant_is_closed
                                    )
                                )
                            }
                        } else {
                            // With a cart already present its delivery mode is reused and the
                            // restaurant check runs straight away.
                            deliveryMode = cartManager.deliveryMode
                            checkCartBelongTo()
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether the restaurant delivers to the place's coordinates; a missing restaurant id
     * or place reports failure at once without a request.
     */
    fun validateDeliver(place: PlaceAutocomplete?) {
        val id = restaurant?.id
        if (id == null || place == null) {
            _showPopupNotifyConfirmDelivery.value = true
        } else {
            viewModelScope.launch {
                repository.workspaceValidateDelivery(
                    id,
                    place.latitude,
                    place.longitude
                ).collect {
                    when (it) {
                        is Resource.Loading -> _state.value =
                            stateValue.copy(isLoading = true)
                        is Resource.Success -> {
                            // A non-empty result means the place is deliverable, so the address
                            // and Delivery mode are kept and the restaurant check follows.
                            if (!it.data.isNullOrEmpty()) {
                                deliveryAddress = place
                                deliveryMode = PickUpOptionsType.Delivery
                                checkCartBelongTo()
                                _showPopupNotifyConfirmDelivery.value = false
                                _state.value = stateValue.copy(
                                    isLoading = false
                                )
                            } else {
                                _showPopupNotifyConfirmDelivery.value = true
                                // Resetting to null after the delay lets the next true count as a
                                // change, since a state flow drops a value equal to the current
                                // one.
                                delay(200)
                                _showPopupNotifyConfirmDelivery.value = null
                                _state.value = stateValue.copy(
                                    isLoading = false
                                )
                            }
                        }
                        is Resource.Error -> {
                            it.message?.let {
                                message.postValue(
                                    it
                                )
                            }
                            _state.value = stateValue.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Because a state flow keeps only the latest value, ids set while a detail load is still being
     * collected collapse into the newest one, which loads next.
     */
    fun getProductDetail() {
        viewModelScope.launch {
            // Collecting the id flow reloads the detail each time productId changes; NO_ID is the
            // unset value and is skipped.
            _productId.collect { id ->
                if (id == AppConstant.Product.NO_ID) return@collect
                repository.getProductDetail(id).collect {
                    when (it) {
                        is Resource.Loading -> _state.value =
                            stateValue.copy(isLoading = true)
                        is Resource.Error -> {
                            message.postValue(it.message)
                            _state.value = stateValue.copy(isLoading = false)
                        }
                        is Resource.Success -> _state.value =
                            stateValue.copy(
                                isLoading = false,
                                productDetail = it.data,
                                isLiked = it.data?.liked == true
                            )

                    }

                }
            }
        }
    }

    /**
     * Reads the current user once and only updates isLiked, leaving the loaded productDetail as it
     * is.
     */
    fun getProductFavorite() {
        viewModelScope.launch {
            val userDetail = withContext(Dispatchers.IO) { repository.getUser().firstOrNull() }
            // Skips the request when no product is set or no user is signed in.
            if (productId == AppConstant.Product.NO_ID || userDetail == null) return@launch
            repository.getProductDetail(productId).collect {
                if (it is Resource.Success) {
                    _state.value = stateValue.copy(isLiked = it.data?.liked == true)
                }
            }
        }
    }

    /**
     * Returns without calling back when the group list is not limited, no group is set or the mode
     * is not GroupOrder.
     */
    private fun checkIfProductSupportGroup(
        callBack: (Boolean?) -> Unit,
    ) {
        if (!groupOrder.isProductLimit()) return
        val group = groupOrder
        if (group == null || deliveryMode != PickUpOptionsType.GroupOrder) return
        // True only when the product id is in the group's product ids; a null product list gives
        // false.
        callBack(group.products?.map { it.id }?.contains(productId) == true)
    }

    /**
     * Each mode answers through the callback: delivery asks the category, group order asks it only
     * for a delivery-supporting group, and take-away or an unset mode passes.
     */
    private fun checkIfProductSupportDelivery(
        callBack: (Boolean?) -> Unit,
    ) {
        when (deliveryMode) {
            PickUpOptionsType.Delivery -> checkCategorySupportDelivery(callBack)
            PickUpOptionsType.GroupOrder -> {
                groupOrder?.let {
                    val isSupport = it.isSupportDelivery()
                    if (isSupport) checkCategorySupportDelivery(callBack)
                    else callBack(true)
                } ?: callBack(true)
            }
            // Take-away and an unset mode need no delivery check, so they pass.
            null,
            PickUpOptionsType.TakeAway -> callBack(true)
        }
    }

    /**
     * Loads the product's category, passing its id as it is even when it is null, and answers with
     * its availableDelivery flag.
     */
    private fun checkCategorySupportDelivery(callBack: (Boolean?) -> Unit) {
        viewModelScope.launch {
            val categoryID = stateValue.productDetail?.categoryID
            repository.getCategoryDetail(categoryID).collect {
                when (it) {
                    is Resource.Error -> {
                        // An error answers null, which makes saveOrUpdateCart call its listener
                        // with false and no dialog close.
                        callBack(null)
                        _state.value = stateValue.copy(isLoading = false)
                        message.postValue(it.message)

                    }
                    is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
                    is Resource.Success -> {
                        _state.value = stateValue.copy(isLoading = false)
                        callBack(it.data?.availableDelivery == true)
                    }
                }
            }
        }
    }

}
