/*
 * Loads a workspace's order history and one order's detail, then rebuilds a past order as a new
 * cart in CartManager. getOrderDetail fills the detail that every reorder step reads, so it must
 * succeed first. getCreateOrderWithOpeningTime checks that the order's service is open, and
 * makeReOrder settles any conflict with the current cart and picks the mode. Take-away goes
 * straight to continueReOrder. Delivery waits for validateDeliver and group waits for the
 * groupOrder setter, and each of these ends in continueReOrder. The mode, group, address, input
 * type and coupon fields are shared between these calls, and makeReOrder resets the first four.
 */
package be.weltedex.feature.homeHistory

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.BuildConfig
import be.weltedex.R
import be.weltedex.config.AppConstant
import be.weltedex.base.BaseStateVM
import be.weltedex.cart.CartManager
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.request.model.Resource.Error
import be.weltedex.coreSDK.request.model.Resource.Loading
import be.weltedex.coreSDK.request.model.Resource.Success
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.history.getOrderType
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.workspace.isDeliveryOpening
import be.weltedex.data.model.response.workspace.isTakeAwayOpening
import be.weltedex.data.source.repository.Repository
import be.weltedex.data.state.RestaurantValidate
import be.weltedex.feature.home.tabCart.dialog.delivery.AddressType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen state carries the loading flags and the history list, while SingleLiveEvent fields push
 * one-shot signals that ask the observer to open dialogs or show notices.
 */
@HiltViewModel
class HomeHistoryVM @Inject constructor(@ApplicationContext private val context: Context, private val repository: Repository, private val cartManager: CartManager) :
    BaseStateVM<HomeHistoryState>(HomeHistoryState()) {
    /**
     * Holds the order currently shown; validateDeliver, makeReOrder and continueReOrder all return
     * early while it is empty.
     */
    private val _historyDetailLiveData = MutableLiveData<History>()
    /**
     * Fires true only after continueReOrder has saved the rebuilt cart.
     */
    private val _reOrderState = SingleLiveEvent<Boolean>(null)

    /**
     * Emitted when the cart belongs to another restaurant and carries both restaurants; calling
     * getCreateOrderWithOpeningTime(true) afterwards destroys the cart before rebuilding.
     */
    private val _orderCartState = SingleLiveEvent<RestaurantValidate>()

    /**
     * Coupon taken from the old cart before it may be destroyed and copied onto the new cart; null
     * when the old cart was for another restaurant.
     */
    private var _currentCouponInCart: String? = null
    /**
     * Reorder inputs gathered across separate calls; makeReOrder clears them all before each new
     * attempt, so a previous attempt's group or address cannot leak in.
     */
    private var _groupOrder: Group? = null
    private var _deliveryAddress: PlaceAutocomplete? = null
    @AddressType
    private var _deliveryAddressInputType: Int? = null

    private var _orderMode: PickUpOptionsType? = null

    private val _openGetAddressDialog = SingleLiveEvent<Boolean>(null)
    private val _openSelectGroupOrderDialog = SingleLiveEvent<Boolean>(null)
    private val _showPopupNotifyConfirmDelivery = SingleLiveEvent<Boolean>(null)

    /**
     * Set to Pair(null, true) when the rebuilt order is not valid for group delivery.
     */
    private val _showPopupNotifyThisOrderNotSupportDelivery = SingleLiveEvent<Pair<Boolean?, Boolean>>(null)

    private val _showPopupNotifyOrderNotSupportGroupDelivery = SingleLiveEvent<Pair<Boolean?, Boolean>>(null)

    /**
     * Fires true whenever the reorder cannot proceed: no workspace id, unknown order type, or the
     * matching service is not open.
     */
    private val _openingHour = SingleLiveEvent<Boolean>(null)

    val orderCartState: LiveData<RestaurantValidate>
        get() = _orderCartState

    val historyDetail: LiveData<History>
        get() = _historyDetailLiveData

    val openAddressDialogLiveData: LiveData<Boolean>
        get() = _openGetAddressDialog

    val openSelectGroupOrderLiveData: LiveData<Boolean>
        get() = _openSelectGroupOrderDialog

    val showPopupNotifyConfirmDeliveryLiveData: LiveData<Boolean>
        get() = _showPopupNotifyConfirmDelivery

    val showPopupNotifyThisOrderNotSupportDelivery: LiveData<Pair<Boolean?, Boolean>>
        get() = _showPopupNotifyThisOrderNotSupportDelivery

    val reOrderStateLiveData: LiveData<Boolean>
        get() = _reOrderState

    val openingHourLiveData: LiveData<Boolean>
        get() = _openingHour

    val historyDetailValue: History?
        get() = _historyDetailLiveData.value

    /**
     * Every assignment, including the one made by getGroupOrderDetail, immediately starts
     * continueReOrder; with a null group the cart is still built, but without group mode.
     */
    var groupOrder: Group?
        get() = _groupOrder
        set(value) {
            _groupOrder = value
            continueReOrder()
        }

    /**
     * A Success with null data leaves the previously shown detail in place and only clears the
     * loading flag.
     */
    fun getOrderDetail(orderId: Long?) {
        viewModelScope.launch {
            repository.getOrderDetail(orderId).collect {
                _state.value = when (it) {
                    is Loading -> {
                        stateValue.copy(isLoading = true)
                    }

                    is Success -> {
                        it.data?.let { historyDetail -> _historyDetailLiveData.value = historyDetail }
                        stateValue.copy(isLoading = false)
                    }

                    is Error -> {
                        message.postValue(it.message)
                        stateValue.copy(isLoading = false)
                    }
                }
            }
        }
    }


    /**
     * Does nothing without a place, a loaded detail or its workspace; an empty validation result
     * means the coordinates fall outside the delivery area.
     */
    fun validateDeliver(place: PlaceAutocomplete?) {
        if (place == null) return
        val historyDetail = historyDetailValue  ?: return
        val restaurant = historyDetail.workspace ?: return
        viewModelScope.launch {
            // Each emission copies this snapshot taken before the request, so state changes made
            // elsewhere while it runs are overwritten.
            val currentState = stateValue
            repository.workspaceValidateDelivery(restaurant.id, place.latitude, place.longitude)
                .collect {
                    when (it) {
                        Loading -> {
                            _state.value = currentState.copy(isLoading = true)
                        }

                        is Success -> {
                            if (it.data.isNullOrEmpty()) {
                                _message.value = context.getString(R.string.system_delivery_in_coordinate_is_not_supported)
                                _state.value = currentState.copy(isLoading = false)
                            } else {
                                _state.value = currentState.copy(isLoading = false)
                                // Stored before continueReOrder, which reads it; the address
                                // reaches the cart only if updateAddressInputType was also called
                                // beforehand.
                                _deliveryAddress = place
                                continueReOrder()
                            }
                        }

                        is Error -> {
                            _message.value = it.message
                            _state.value = currentState.copy(isLoading = false)
                        }
                    }
                }
        }
    }

    /**
     * Required for delivery: continueReOrder copies the address into the cart only when this type
     * is set too.
     */
    fun updateAddressInputType(@AddressType addressType: Int) {
        _deliveryAddressInputType = addressType
    }

    /**
     * Loading flags, traced: first load (page 1, defaults) gives isLoading true; pull-to-refresh
     * (isRefresh true, isReLoading false) gives only isRefreshing true; page 2 with defaults gives
     * isLoading and isLoadingMore both true.
     */
    fun getHistories(page: Int = 1, limit: Int = AppConstant.LIMIT, isRefresh: Boolean = false, isReLoading:Boolean = true) {
        viewModelScope.launch {
            // The stored restaurant is read off the main thread; without one, the build-time
            // workspace id is used.
            val restaurant = withContext(Dispatchers.IO) {
                templateRestaurant()
            }
            val restaurantId = restaurant?.id ?: BuildConfig.WORKSPACE_ID
            repository.getHistories(restaurantId, page, limit).collect {
                _state.value = when (it) {
                    Loading -> {
                        stateValue.copy(
                            isLoading = isReLoading || (!isRefresh && page == 1),
                            isRefreshing = isRefresh && !isReLoading,
                            isLoadingMore = page > 1
                        )
                    }

                    is Success -> {
                        // Without refresh the page is appended, for example 20 listed plus 20
                        // received gives 40, and null data keeps the old list; this also appends
                        // when page 1 is loaded without refresh. With refresh the list is
                        // replaced, and null data clears it.
                        val lst = if (!isRefresh) {
                            val result =
                                it.data?.data?.let { histories ->
                                    stateValue.histories?.plus(histories) ?: histories
                                }
                            result ?: stateValue.histories
                        } else {
                            it.data?.data
                        }
                        stateValue.copy(isLoading = false, isRefreshing = false, isLoadingMore = false, histories = lst)
                    }

                    is Error -> {
                        _message.value = it.message
                        stateValue.copy(isLoading = false, isRefreshing = false, isLoadingMore = false)
                    }
                }
            }
        }
    }

    /**
     * Entry point of a reorder; isRemoveFirst is passed on to makeReOrder, where true clears the
     * current cart unconditionally.
     */
    fun getCreateOrderWithOpeningTime(isRemoveFirst: Boolean = false) {
        viewModelScope.launch {
            val workSpaceId = historyDetailValue?.workspaceID ?: run {
                _openingHour.value = true
                return@launch
            }
            repository.getRestaurantDetailWithOpenTime(workSpaceId).collect {
                // Loading is compared by equality here because it is used as a singleton, unlike
                // the data-carrying Success and Error.
                if (it == Loading) {
                    _state.value = stateValue.copy(isLoading = true)
                } else if (it is Success) {
                    val restaurant = it.data?.first
                    val openingHours = it.data?.second
                    restaurant?.let { nonNullRestaurant ->
                        val isOpenGroup = nonNullRestaurant.isGroupOpeningEnable()
                        val isTakeAway = openingHours.isTakeAwayOpening()
                        val isDelivery = openingHours.isDeliveryOpening()
                        val orderType = historyDetailValue?.getOrderType()
                        // Each order type needs its own service open, for example a Delivery order
                        // while only take-away is open stops here with the opening-hour signal.
                        if (orderType == null) {
                            _openingHour.value = true
                            _state.value = stateValue.copy(isLoading = false)
                        } else if (orderType == PickUpOptionsType.TakeAway && !isTakeAway) {
                            _openingHour.value = true
                            _state.value = stateValue.copy(isLoading = false)
                        } else if (orderType == PickUpOptionsType.Delivery && !isDelivery) {
                            _openingHour.value = true
                            _state.value = stateValue.copy(isLoading = false)
                        } else if (orderType == PickUpOptionsType.GroupOrder && !isOpenGroup) {
                            _openingHour.value = true
                            _state.value = stateValue.copy(isLoading = false)
                        } else {
                            // Loading stays true here; makeReOrder clears it when its coroutine
                            // finishes.
                            makeReOrder(isRemoveFirst)
                        }

                    }
                } else if (it is Error) {
                    _state.value = stateValue.copy(isLoading = false)
                }
            }
        }
    }


    /**
     * The cart checks and the coupon are read before launching, so the values stay usable after
     * the cart is destroyed inside the coroutine.
     */
    private fun makeReOrder(isRemoveFirst: Boolean = false) {
        _orderMode = null
        _groupOrder = null
        _deliveryAddress = null
        _deliveryAddressInputType = null
        val historyItem = historyDetailValue ?: return
        val workspace = historyItem.workspace
        workspace ?: return
        val orderTypeInt = historyItem.type ?: return
        val orderType = PickUpOptionsType.fromInt(orderTypeInt)
        // Checked once, before the coroutine starts. The coupon decision below uses these values
        // even after the cart has been destroyed.
        val isCurrentRestaurantInCart = cartManager.checkCurrentRestaurantInCart(workspace.id)
        val couponInCart = cartManager.cart?.couponCode
        viewModelScope.launch {
            // Without removal, a cart for another restaurant stops the flow and emits the
            // conflict; a take-away reorder into the same restaurant's cart clears that cart
            // first.
            if (!isRemoveFirst) {
                if (cartManager.cart != null && !isCurrentRestaurantInCart) {
                    _state.value = stateValue.copy(isLoading = false)
                    _orderCartState.value =
                        RestaurantValidate(
                            isSameRestaurant = false,
                            orderRestaurant = workspace,
                            cartRestaurant = cartManager.restaurant
                        )
                    return@launch
                } else {
                    val isResetCart = orderType == PickUpOptionsType.TakeAway && !isRemoveFirst
                    if (cartManager.cart != null && isCurrentRestaurantInCart && isResetCart) {
                        cartManager.destroyCart()
                        cartManager.resetCartManager()
                    }
                }
            } else {
                cartManager.destroyCart()
                cartManager.resetCartManager()
            }
            // The coupon survives only when the old cart was for this restaurant, for example a
            // cart for another restaurant gives null here.
            _currentCouponInCart = if (isCurrentRestaurantInCart) couponInCart else null

            // Group takes precedence over the stored type; a group without an id asks the observer
            // to choose one instead.
            if(historyItem.group != null){
                _orderMode = PickUpOptionsType.GroupOrder
                historyItem.groupId?.let {
                    getGroupOrderDetail(it)
                } ?: run{
                    _openSelectGroupOrderDialog.value = true
                }

            }else if (orderType == PickUpOptionsType.TakeAway) {
                _orderMode = PickUpOptionsType.TakeAway
                continueReOrder()
            } else if (orderType == PickUpOptionsType.Delivery) {
                _orderMode = PickUpOptionsType.Delivery
                _openGetAddressDialog.value = true
            }
            // Clears loading right away, although getGroupOrderDetail and continueReOrder run in
            // their own coroutines and set it again.
            _state.value = stateValue.copy(isLoading = false)
        }

    }

    /**
     * Asks the repository to rebuild the order's items, then replaces the cart with the result and
     * applies the coupon and mode details that earlier steps gathered.
     */
    private fun continueReOrder(){
        viewModelScope.launch {
            val historyItem = historyDetailValue
            historyItem ?: return@launch
            // The mode is derived again from the history item rather than read from _orderMode,
            // using the same rule as makeReOrder, with the group first.
            val orderType = if(historyItem.group != null) {
                PickUpOptionsType.GroupOrder
            }else{
                val orderTypeInt = historyItem.type ?: return@launch
                PickUpOptionsType.fromInt(orderTypeInt)
            }

            repository.createReOrder(historyItem).collect {
                when (it) {
                    Loading -> {
                        _state.value = stateValue.copy(isLoading = true)
                    }

                    is Success -> {
                        val data = it.data
                        val workspace = data?.newRestaurant
                        val newCartItems = data?.newCartItems
                        val validGroupDelivery = data?.validGroupDelivery
                        // With no available items, no cart is created and the flow ends with a
                        // message.
                        if (newCartItems == null || newCartItems.isEmpty()) {
                            message.postValue(context.getString(R.string.reorder_products_are_not_available_or_did_not_exist))
                            _state.value = stateValue.copy(isLoading = false)
                            return@collect
                        } else if(validGroupDelivery == false) {
                            _showPopupNotifyThisOrderNotSupportDelivery.value = Pair(null,true)
                        }
                        // Without a restaurant in the response, the flow stops before touching the
                        // cart.
                        if (workspace == null) {
                            message.postValue(context.getString(R.string.cart_order_restaurant_is_closing))
                            return@collect
                        }
                        // The new empty cart replaces any existing one, so the coupon must be set
                        // after it.
                        cartManager.createEmptyCart(workspace)
                        _currentCouponInCart?.let { cartManager.couponCode = it }
                        if (orderType == PickUpOptionsType.TakeAway) {
                            cartManager.deliveryMode = PickUpOptionsType.TakeAway
                        }
                        // Delivery settings are applied only when both the address and its input
                        // type were collected; otherwise the cart keeps no delivery mode.
                        if (orderType == PickUpOptionsType.Delivery && _deliveryAddress != null && _deliveryAddressInputType != null) {
                            cartManager.deliveryAddress = _deliveryAddress
                            cartManager.addressType = _deliveryAddressInputType
                            cartManager.deliveryMode = PickUpOptionsType.Delivery
                        }
                        if (orderType == PickUpOptionsType.GroupOrder && groupOrder != null) {
                            cartManager.deliveryMode = PickUpOptionsType.GroupOrder
                            cartManager.grouping = groupOrder
                        }
                        // Items are set before saving, and the success event fires only after the
                        // save.
                        cartManager.setNewCartItem(newCartItems)
                        cartManager.save()
                        _reOrderState.value = true
                        _state.value = stateValue.copy(isLoading = false)
                    }

                    is Error -> {
                        _state.value = stateValue.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * A found group goes through the groupOrder setter, which continues the reorder; a missing
     * group falls back to the selection dialog.
     */
    private fun getGroupOrderDetail(groupOrderId: Long) {
        viewModelScope.launch {
            repository.getGroupDetail(groupOrderId).collect {
                when (it) {
                    Loading -> {
                        _state.value = stateValue.copy(isLoading = true)
                    }

                    is Success -> {
                        it.data?.let { group ->
                            groupOrder = group
                        } ?: run {
                            _openSelectGroupOrderDialog.value = true
                            _state.value = stateValue.copy(isLoading = false)
                        }
                    }

                    is Error -> {
                        message.postValue(it.message)
                        _state.value = stateValue.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * The stored restaurant, whose orders are listed; null when none is stored yet.
     */
    private suspend fun templateRestaurant() = repository.getTemplateRestaurant().first()

}
