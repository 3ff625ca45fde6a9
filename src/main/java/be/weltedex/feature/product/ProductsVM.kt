/*
 * Drives a restaurant's product screen. It loads the restaurant, its coupons, products, holiday
 * notices and preference settings from the repository into one RestaurantState, and exposes a few
 * one-shot events for the view. Construction runs checkLogin and loadData. loadData starts the
 * other loaders only when the template restaurant's id differs from workspaceId. Products flow
 * from getProducts into categories, an unfiltered originalProducts copy and productsFilter, the
 * list actually shown; the favourites, search, delivery and group order handlers rebuild
 * productsFilter from those. The cart held by CartManager decides which delivery or group order
 * filter applies, and coupon validation reads and writes that cart.
 */
package be.weltedex.feature.product

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.R
import be.weltedex.base.BaseStateVM
import be.weltedex.cart.CartManager
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_EXPIRED
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_MAX_TIME_ALL
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_MAX_TIME_SINGLE
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.extensions.toDate
import be.weltedex.coreSDK.extensions.toMillisecond
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.data.model.response.product.isProductLimit
import be.weltedex.data.model.response.product.isSupportDelivery
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import be.weltedex.data.model.response.workspace.WorkspacePreferenceSettings
import be.weltedex.data.source.repository.Repository
import be.weltedex.template.utils.isAppGeneral
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * workspaceId starts at -1 by default, and loadData replaces it with the template restaurant's id;
 * each loader sends whatever value it holds when it runs. The context is used only to read string
 * resources.
 */
class ProductsVM(
    private val repository: Repository,
    private val cartManager: CartManager,
    @ScreenOpenFrom private val screenOpenFrom: Int? = ScreenOpenFrom.DEFAULT,
    var workspaceId: Long? = -1,
    private val screenOrderModel: PickUpOptionsType? = null,
    @ApplicationContext private val context: Context
) : BaseStateVM<RestaurantState>(RestaurantState()) {

    /**
     * Set only through selectLikeProduct. getProducts and updateSearchState read it together with
     * isLogin to decide whether only favourites are shown; changing it does not refresh the list
     * by itself.
     */
    private var _isLikeProduct: Boolean = false
    /**
     * Written by getRestaurantDetail on every successful emission from the restaurant it carries,
     * which may be null.
     */
    var isGroupOpeningEnable = false
        private set
    /**
     * The second half of the restaurant detail pair, set even when the restaurant half is null; it
     * is copied into the state's openingHours only when a restaurant is present.
     */
    var openingHours: List<WorkSpaceOpeningHour>? = null
        private set
    /**
     * loadData sets this to true whenever it switches to a new workspace; nothing in this class
     * sets it back to false.
     */
    var shouldShowHolidayText: Boolean = false

    /**
     * Carries the time slot answer from checkProductTimeSlot, or a value given to
     * updateOpenProduct; it starts as null.
     */
    val isOpenProductDetail: SingleLiveEvent<Boolean?> = SingleLiveEvent(null)
    /** The product last tapped, which isOpenProductDetail is about. */
    var openProduct: Product? = null
        private set
    /**
     * Emits (true, code) when the coupon was accepted and stored in the cart, and (false, code)
     * when the request succeeded but no entry of the answer was true.
     */
    private val _validateAndApplyCoupon = SingleLiveEvent<Pair<Boolean, String?>>()
    val validateAndApplyCouponLiveData: LiveData<Pair<Boolean, String?>> get() = _validateAndApplyCoupon
    /**
     * Posted by loadPreferenceSettings with the settings' holiday text and the restaurant loadData
     * worked with; a null text posts nothing.
     */
    val holidayTextMessage: SingleLiveEvent<Pair<String, Restaurant?>?> = SingleLiveEvent()

    /**
     * checkLogin keeps isLogin following the user flow, while loadData reads the user once and
     * starts the per-workspace loads.
     */
    init {
        checkLogin()
        loadData()
    }

    private fun getHoliday() {
        // Holiday exceptions are fetched only when isAppGeneral() is true. Loading and error
        // emissions are ignored, so holidaysText keeps its previous value.
        if (isAppGeneral()) viewModelScope.launch {
            repository.getHolidayExceptions(workspaceId).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {

                    }

                    is Resource.Success -> {
                        processDisplayHoliday(resource.data)
                    }

                    is Resource.Error -> {

                    }
                }
            }
        }
    }

    private fun loadPreferenceSettings(restaurantDetail:Restaurant?) {
        viewModelScope.launch {
            // Waits 2000 ms before asking for the settings. Each success with a non-null
            // holidayText posts one event; loading and errors are ignored.
            delay(2000)
            repository.getPreferenceSettings(workspaceId).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {

                    }

                    is Resource.Success -> {
                        resource.data?.holidayText?.let {
                            holidayTextMessage.postValue(Pair(it,restaurantDetail))
                        }
                    }

                    is Resource.Error -> {
                    }
                }
            }
        }
    }

    private fun processDisplayHoliday(data: List<HolidayTime>?) {
        val today = LocalDate.now()

        val descriptions =
            data?.filter { item ->
                val startDate = item.startTime?.toDate()
                val endDate = item.endTime?.toDate()
                // An exception counts when today lies between its start and end, both ends
                // included, compared as milliseconds. One running from two days ago to tomorrow
                // matches; one missing either date is skipped.
                if (startDate != null && endDate != null) today.toMillisecond() in startDate.toMillisecond()..endDate.toMillisecond()
                else false
            }?.map { it.description }

        // Only a match changes state, so with no current exception an earlier holidaysText stays;
        // two matching descriptions end up on separate lines.
        if (!descriptions.isNullOrEmpty()) {
            _state.value = stateValue.copy(holidaysText = descriptions.joinToString(separator = "\n"))
        }
    }

    private fun checkLogin() {
        viewModelScope.launch {
            repository.getUser().collect {
                // Runs on every emission of the user flow, so a later login or logout flips
                // isLogin again.
                _state.value = stateValue.copy(isLogin = it != null)
            }
        }
    }

    private fun getRestaurantDetail() {
        viewModelScope.launch {
            repository.getRestaurantDetailWithOpenTime(workspaceId).collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // The success data is a pair of the restaurant and its opening hours;
                        // loading and error emissions are ignored.
                        val restaurant = resource.data?.first

                        openingHours = resource.data?.second
                        isGroupOpeningEnable = restaurant.isGroupOpeningEnable()
                        restaurant?.let {
                            _state.value = stateValue.copy(
                                name = it.name,
                                openingHours = resource.data.second,
                                avatarUrl = it.galleries?.firstOrNull()?.fullPath,
                                currentLatitude = it.lat,
                                currentLongitude = it.lng,
                                restaurant = it
                            )
                        }

                    }

                    else -> {}
                }
            }
        }
    }

    private fun getCoupons() {
        viewModelScope.launch {
            repository.getCoupons(workspaceId).collect {
                // Only a success changes coupons; loading and error write back the current state
                // unchanged.
                _state.value = when (it) {
                    is Resource.Loading -> stateValue
                    is Resource.Success -> {
                        stateValue.copy(coupons = it.data?.data)
                    }

                    is Resource.Error -> stateValue
                }
            }
        }
    }

    fun getProducts() {
        viewModelScope.launch {
            // Outside the general app a null workspaceId skips the request; the general app sends
            // it even when it is null.
            if (!isAppGeneral() && workspaceId == null) return@launch
            repository.getProducts(workspaceId).collect {
                if (it is Resource.Loading) {

                    // Every loading emission sets the flag; success and error clear it below.
                    _state.value = stateValue.copy(isLoading = true)

                }else if (it is Resource.Success) {
                    var data = it.data?.data
                    // Copied before the delivery and group filters run, so the reset and refilter
                    // paths can start from the unfiltered list. The categories are copied too, so
                    // products nulled below stay in this copy.
                    val originalProducts = data?.map { category -> category.copy() }
                    val groupOrder = cartManager.cart?.groupOrder


                    // A null or empty result clears categories, originalProducts and
                    // productsFilter together.
                    if (!data.isNullOrEmpty()) {
                        data.forEachIndexed { index, productCategory ->
                            if (groupOrder != null && groupOrder.isSupportDelivery() && productCategory.availableDelivery ==false) {
                                // When the cart's group order supports delivery, categories not
                                // available for delivery lose their products here, before any
                                // filter runs; the originalProducts copies keep theirs.
                                productCategory.products = null
                            }
                            // Each product takes the category's koketteKroket and favorietFriet
                            // values, overwriting its own.
                            productCategory.products?.onEach { product ->
                                product.koketteKroket = productCategory.koketteKroket
                                product.favorietFriet = productCategory.favorietFriet
                            }

                            // Marks the first category as selected.
                            productCategory.selected = index == 0
                        }
                        //filter product by group order
                        if (cartManager.cart?.isGroupOrderMode() == true) {
                            // Group order mode is checked before delivery mode. The group filter
                            // runs only when the group lists products; with a null or empty list,
                            // data stays as it is.
                            groupOrder?.products?.let { groupProducts ->
                                if(groupProducts.isNotEmpty())
                                    data = getListProductSupportGroup(
                                        data,
                                        groupProducts,
                                        groupOrder.isProductLimit()
                                    )
                            }
                        }else if(cartManager.cart?.isDeliveryMode() == true){
                            //filter product by delivery
                            data = getListProductSupportDelivery(data)
                        }

                        // With the favourites toggle on and a user logged in, the shown list
                        // becomes one favourites category built from the liked products left after
                        // filtering, and isFilterLiked is forced on, while categories keep the
                        // whole filtered list.
                        if (_isLikeProduct && stateValue.isLogin) {
                            val listLiked: MutableList<Product> = mutableListOf()
                            data?.forEach { category ->
                                listLiked.addAll(category.products?.filter { product -> product.liked == true }
                                    ?: emptyList())
                            }

                            // products and originalProducts of this category are the same list
                            // object.
                            var productCategory = ProductCategory(
                                name = context.getString(R.string.text_favorites),
                                products = listLiked,
                                originalProducts = listLiked
                            )

                            _state.value =
                                stateValue.copy(
                                    isLoading = false,
                                    categories = data,
                                    originalProducts = originalProducts,
                                    productsFilter = listOf(productCategory),
                                    listProductLike = data,
                                    isFilterLiked = true
                                )
                        } else
                            _state.value =
                                stateValue.copy(
                                    isLoading = false,
                                    categories = data,
                                    originalProducts = originalProducts,
                                    productsFilter = data
                                )
                    } else _state.value = stateValue.copy(
                        isLoading = false,
                        categories = null,
                        originalProducts = null,
                        productsFilter = null
                    )
                } else if (it is Resource.Error) {
                    // An error only clears the loading flag; the lists from the last success stay.
                    _state.value = stateValue.copy(isLoading = false)
                }
            }
        }
    }

    fun checkOrderTypeInCart() {
        viewModelScope.launch {
            // Re-applies the filter for the cart's current mode: group order first, then delivery,
            // both working from originalProducts; otherwise getProducts fetches the products
            // again.
            val cart = cartManager.cart
            // Check if we're in group order mode first
            if (cart?.isGroupOrderMode() == true) {
                filterProductsByGroupOrder(cart.groupOrder)
            } else if (cart?.isDeliveryMode() == true) {
                filterProductsByDelivery()
            } else
                getProducts()
        }
    }


    fun loadData(callback: ((Boolean) -> Unit)? = null) {

        // The callback gets false when a new workspace was adopted and the loads were started, and
        // true when workspaceId already matched and nothing was reloaded. It is invoked on the IO
        // dispatcher.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val user = repository.getUser().first()
                val restaurant = repository.getTemplateRestaurant().first()
                // Without a template restaurant the id becomes -1, which equals the default
                // workspaceId, so an instance built with the default and no restaurant reports
                // true and loads nothing.
                val restaurantId = restaurant?.id ?: -1
                _state.value = stateValue.copy()
                if (workspaceId == null || workspaceId != restaurantId) {
                    workspaceId = restaurantId
                    shouldShowHolidayText = true

                    restaurant?.let {
                        // With a restaurant, a new workspace replaces the whole state with a fresh
                        // RestaurantState, dropping the previous workspace's lists, coupons and
                        // filters before the loaders refill it.
                        _state.value = RestaurantState(
                            isLogin = user != null,
                            name = restaurant.name,
                            avatarUrl = restaurant.galleries?.firstOrNull()?.fullPath,
                            restaurant = restaurant
                        )
                    }

                    // workspaceId is already updated above, so each loader uses the new id. The
                    // loaders are launched separately in viewModelScope, so their results arrive
                    // in no fixed order.
                    getRestaurantDetail()
                    getCoupons()
                    getProducts()
                    getHoliday()
                    loadPreferenceSettings(restaurant)

                    callback?.invoke(false)
                } else {
                    callback?.invoke(true)
                }
            }
        }

    }

    fun updateCategoryPosition(position: Int) {
        _state.value = stateValue.copy(categoryPosition = position)
    }


    /**
     * Toggles the like on the server and patches the shown lists from the answer instead of
     * reloading; only an error triggers a full getProducts.
     */
    fun updateLikeProduct(product: Product) {
        viewModelScope.launch {
            repository.toggleLikeProduct(product.id).collect {
                when (it) {
                    is Resource.Success -> {
                        it.data?.favorite?.let { isFavorite ->

                            if (stateValue.isFilterLiked) {
                                // return@collect skips only this emission: a product liked while
                                // the favourites view is shown has nothing to remove.
                                if (isFavorite) return@collect
                                // Remaining favourites come only from categories whose
                                // availableDelivery is true, minus the product just unliked. For
                                // example, liked ids 1, 2 and 5 in delivery categories, with 2
                                // unliked, leave 1 and 5.
                                val data: MutableList<ProductCategory> = mutableListOf()
                                stateValue.categories?.forEach {
                                    if (it.availableDelivery == true) data.add(it)
                                }
                                val filteredProducts = data.flatMap { category ->
                                    category.products?.filter { item ->
                                        item.id != product.id && item.liked == true
                                    } ?: emptyList()
                                }.toMutableList()
                                _state.value = stateValue.copy(
                                    categories = stateValue.categories?.apply {
                                        // Replaces the products of the chosen category in place
                                        // with the remaining favorites from all delivery
                                        // categories; the filter leaves no category chosen.
                                        this.getOrNull(stateValue.categoryPosition)?.products =
                                            filteredProducts
                                    },
                                    productsFilter = filteredProducts.let {
                                        listOf(
                                            ProductCategory(
                                                name = context.getString(R.string.text_favorites),
                                                products = it
                                            )
                                        )
                                    },
                                )
                            } else {
                                // Outside the favourites view, the shown list is rebuilt from the
                                // chosen category, with the toggled entry replaced by the passed
                                // product after its liked flag is set, so the caller's object
                                // changes too.
                                _state.value = stateValue.copy(
                                    // The search hits hold the liked product itself, so they stay.
                                    productsFilter = if (stateValue.isSearch) stateValue.productsFilter else stateValue.categories?.getOrNull(stateValue.categoryPosition)?.products?.map { item ->
                                        if (item.id == product.id) {
                                            product.liked = isFavorite
                                            product
                                        } else item
                                    }?.let { filteredProducts ->
                                        listOf(
                                            ProductCategory(
                                                name = context.getString(
                                                    if (!isFavorite) R.string.text_favorites else R.string.products
                                                ),
                                                products = filteredProducts.toMutableList(),
                                                originalProducts = filteredProducts.toMutableList()
                                            )
                                        )
                                    },

                                    listProductLike = stateValue.categories?.apply {
                                        // This sets liked on the matching product inside the
                                        // category objects held by state. apply returns that same
                                        // list, so listProductLike and categories end up as one
                                        // list.
                                        this.getOrNull(stateValue.categoryPosition)?.products?.find { it.id == product.id }?.liked =
                                            isFavorite
                                    },
                                )
                            }


                        }
                    }

                    is Resource.Error -> {
                        // Any error fetches the products again, replacing the locally patched
                        // lists.
                        getProducts()
                    }

                    else -> {}
                }
            }
        }


    }

    /**
     * Only stores the flag; the next getProducts or updateSearchState call applies it.
     */
    fun selectLikeProduct(like: Boolean) {
        _isLikeProduct = like
    }

    fun handleFilterLiked(
        categoryPosition: Int = -1, isLikeFilter: Boolean = false
    ) {
        // Does nothing when the requested mode is already the current one; otherwise the state is
        // written later, inside the coroutine.
        if (isLikeFilter == stateValue.isFilterLiked) return
        viewModelScope.launch {
            val groupOrder = cartManager.cart?.groupOrder
            val isSupportDelivery = cartManager.cart?.groupOrder?.isSupportDelivery()
            // A logged-out favourites request takes the else branch: isFilterLiked is still set to
            // true while the categories are shown.
            if (isLikeFilter && stateValue.isLogin) {
                // isSupportDelivery is null without a group order, so favourites then come from
                // every category; with a delivery group only delivery categories count.
                val listLike = getListProductLike(stateValue.categories, isSupportDelivery, true)
                _state.value = stateValue.copy(
                    isFilterLiked = isLikeFilter,
                    productsFilter = getListProductSupportGroup(
                        listLike,
                        groupOrder?.products,
                        groupOrder?.isProductLimit()
                    ),
                    listProductLike = listLike,
                    categoryPosition = categoryPosition
                )
            } else {
                // Leaving favourites shows the categories again. When the group order supports
                // delivery, they are cut to delivery categories and, for a product-limited group,
                // to the group's products.
                _state.value = stateValue.copy(
                    isFilterLiked = isLikeFilter,
                    productsFilter = if (groupOrder?.isSupportDelivery() == true)
                        getListProductSupportDelivery(
                            stateValue.categories,
                            groupOrder.products,
                            groupOrder.isProductLimit(),
                        )
                    else
                        stateValue.categories,
                    categoryPosition = categoryPosition
                )
            }
        }
    }

    fun updateSearchState() {
        // Entering search clears productsFilter, so nothing shows until text is typed. Leaving it
        // restores either the favourites category or the categories, under the same condition
        // getProducts uses.
        _state.value = stateValue.let {
            it.copy(
                isSearch = !it.isSearch,
                productsFilter = if (!it.isSearch) null else if (_isLikeProduct && stateValue.isLogin) cartManager.cart?.groupOrder.let { group ->
                    getListProductSupportGroup(getListProductLike(it.categories, group?.isSupportDelivery(), true), group?.products, group?.isProductLimit())
                } else it.categories
            )
        }
    }

    fun handleSearchFilter(text: String) {
        if (stateValue.isSearch) {
            // While searching, empty text shows nothing. Otherwise each category keeps products
            // whose name or description contains the text, ignoring case under the default locale;
            // for example, "fri" matches a product named "Frites". A null categories list leaves
            // state unchanged, and outside search productsFilter goes back to categories.
            if (text.isEmpty())
                _state.value = stateValue.copy(productsFilter = null)
            else {
                val categories = stateValue.categories ?: return

                val filtered = categories.mapNotNull { category ->
                    val filteredLocal = category.products?.filter { product ->
                        product.name?.lowercase(Locale.getDefault())
                            ?.contains(text.lowercase(Locale.getDefault())) == true ||
                                product.description?.lowercase(Locale.getDefault())
                                    ?.contains(text.lowercase(Locale.getDefault())) == true
                    }
                    if (!filteredLocal.isNullOrEmpty()) {
                        // Hit categories are new objects holding only the name and the hits; their
                        // other fields take the constructor defaults.
                        ProductCategory(
                            name = category.name,
                            products = filteredLocal,
                            originalProducts = filteredLocal
                        )
                    } else null
                }

                _state.value = stateValue.copy(productsFilter = filtered)
            }
        } else _state.value = stateValue.copy(productsFilter = stateValue.categories)

    }

    fun checkProductTimeSlot(product: Product?) {
        if (product == null) return
        // Stored before the request is sent, so the view can read it when the answer is posted; a
        // null product is ignored.
        openProduct = product
        viewModelScope.launch {
            repository.validateTimeSlot(product.id).collect {
                // On success the server's answer is posted as it is, possibly null; an error's
                // message goes to message instead.
                when (it) {
                    is Resource.Success -> isOpenProductDetail.postValue(it.data)

                    is Resource.Error -> message.postValue(it.message)

                    else -> {}
                }
            }
        }
    }

    fun updateOpenProduct(isOpen: Boolean?) {
        // Posts the given value unchanged, null included.
        isOpenProductDetail.postValue(isOpen)
    }

    fun validateProductCoupon(couponCode: String) {

        viewModelScope.launch {
            // Nothing is sent when the cart is empty or has no product list; otherwise the request
            // carries the id of every cart product.
            if (isCartEmpty()) return@launch
            val products = cartManager.products() ?: return@launch
            repository.validateProductCoupon(
                couponCode,
                products.map { it.id }.toLongArray()
            ).collect {
                when (it) {
                    is Resource.Loading -> _state.value = stateValue.copy(isLoading = true)
                    is Resource.Success -> {

                        // The answer is a set of key and value entries, and the coupon counts as
                        // valid when at least one value is true. Entries {10=false, 12=true} apply
                        // it, while {10=false} does not.
                        if (it.data?.mapNotNull { item -> if (item.value == true) Pair(item.key, item.value) else null }
                                ?.isNotEmpty() == true) {
                            // The code is stored on the cart and saved before the event is sent,
                            // so an observer already finds it in cartManager.
                            cartManager.couponCode = couponCode
                            cartManager.save()

                            _validateAndApplyCoupon.value = Pair(true, couponCode)

                        } else _validateAndApplyCoupon.value = Pair(false, couponCode)
                        _state.value = stateValue.copy(isLoading = false)
                    }

                    is Resource.Error -> {
                        // error codes returned by the coupon validation
                        when (it.code) {
                            // The expired and the two limit codes map to local messages; any other
                            // code shows the server's own message.
                            ERROR_COUPON_EXPIRED -> message.postValue(
                                context.getString(
                                    R.string.coupon_discount_is_expire
                                )
                            )

                            ERROR_COUPON_MAX_TIME_ALL -> message.postValue(
                                context.getString(R.string.coupon_discount_does_reach_to_max)
                            )

                            ERROR_COUPON_MAX_TIME_SINGLE -> message.postValue(
                                context.getString(R.string.coupon_discount_does_reach_to_single)
                            )

                            else -> message.postValue(it.message)
                        }
                        _state.value = stateValue.copy(isLoading = false)
                    }
                }
            }
        }
    }


    /**
     * A null restaurant counts as not in the cart; otherwise CartManager decides by the restaurant
     * id.
     */
    fun checkCurrentRestaurantInCart(restaurant: Restaurant?): Boolean {
        return if (restaurant == null) {
            false
        }else
            cartManager.checkCurrentRestaurantInCart(restaurant.id)
    }


    /**
     * True only when CartManager counts zero products.
     */
    fun isCartEmpty() = cartManager.totalProductsInCart() == 0

    /**
     * The info sheet's figures: the delivery condition with the lowest minimum at the given place,
     * and the restaurant's preference settings; either is null when it can't be had.
     */
    suspend fun restaurantInfoConditions(state: RestaurantState): Pair<WorkspaceDelivery?, WorkspacePreferenceSettings?> {
        val id = state.restaurant?.id
        // The two requests run one after the other. Each suspends until its first emission that is
        // not Loading, and an error there yields null for that half. first with a predicate throws
        // NoSuchElementException if a flow ends without such an emission.
        val conditions = repository.workspaceValidateDelivery(id, state.currentLatitude, state.currentLongitude).first { it !is Resource.Loading }
        val settings = repository.getPreferenceSettings(id).first { it !is Resource.Loading }
        // A condition without priceMin counts as 0.0: minimums 15.0, null and 10.0 pick the null
        // one, and an empty list gives null.
        return (conditions as? Resource.Success)?.data?.minByOrNull { it.priceMin ?: 0.0 } to (settings as? Resource.Success)?.data
    }

    private fun filterProductByDelivery() {
        // Starts from originalProducts and nulls the products of categories not available for
        // delivery while keeping those categories in the list.
        _state.value = stateValue.copy(isLoading = false, productsFilter = stateValue.originalProducts?.toMutableList()
            ?.apply {
                forEach { productCategory ->
                    if (productCategory.availableDelivery == false)
                        productCategory.products = null
                }
            })
    }

    /**
     * Starts from originalProducts rather than the current categories so an earlier filter does
     * not narrow this one further.
     */
    fun filterProductsByGroupOrder(group: Group?) {
        viewModelScope.launch {
            // A null group gives a null limit flag, so originalProducts is shown as it is.
            // categories, productsFilter and listProductLike all get the same list, and isLoading
            // is left unchanged.
            val data = getListProductSupportGroup(
                stateValue.originalProducts,
                group?.products,
                group?.isProductLimit()
            )

            _state.value = stateValue.copy(
                categories = data,
                productsFilter = data,
                listProductLike = data
            )
        }
    }


    fun filterProductsByDelivery() {

        viewModelScope.launch {
            // Rebuilds from originalProducts with non-delivery categories dropped, puts the result
            // in categories, productsFilter and listProductLike, and clears isLoading.
            val data = getListProductSupportDelivery(stateValue.originalProducts)

            _state.value = stateValue.copy(
                isLoading = false,
                categories = data,
                productsFilter = data,
                listProductLike = data
            )

        }

    }

    /**
     * Returns copies of the categories with non-delivery ones dropped, so the caller's list is
     * never changed here. Categories whose products were already null are dropped too.
     */
    private fun getListProductSupportDelivery(
        data: List<ProductCategory>?,
        allowedProducts: List<Product>? = null,
        isProductLimit: Boolean? = false,
    ): List<ProductCategory>? {
        // Only an explicit false removes a category. Categories A (delivery true), B (false) and C
        // (null) with products give A and C.
        val deliveryCategories = data?.map { item ->
            item.copy(
                products = if (item.availableDelivery == false) null else item.products
            )
        }?.filter { item ->
            item.products != null
        }
        // The group step then narrows products only when isProductLimit is true.
        return getListProductSupportGroup(deliveryCategories, allowedProducts, isProductLimit)
    }

    /**
     * Keeps only products whose id is in allowedProducts and then drops categories left empty. It
     * filters only when isProductLimit is true, so a null flag (no group order) keeps the list as
     * it is, the empty favourites category too. The filtered categories are copies, so the passed
     * ones and the lists held in state keep all their products.
     */
    private fun getListProductSupportGroup(
        categories: List<ProductCategory>?,
        allowedProducts: List<Product>?,
        isProductLimit: Boolean? = false,
    ): List<ProductCategory>? {

        // Anything but true, null included, returns the same list object, not a copy.
        if(isProductLimit != true) return categories

        return categories?.map { item ->
            item.copy(products = item.products?.filter { product ->
                allowedProducts?.any { it.id == product.id } ?: true
            })
        }?.filter { it.products.isNullOrEmpty() == false }
    }

    /**
     * Always returns a single favorites category, even when nothing matches, so callers never get
     * null or an empty list. When availableDelivery is true, only products from delivery categories
     * are kept.
     */
    private fun getListProductLike(
        categories: List<ProductCategory>?,
        availableDelivery: Boolean? = null,
        isLike: Boolean = false
    ): List<ProductCategory> {
        val productsFilter: MutableList<Product> = mutableListOf()

        // Only products whose liked equals isLike are taken, so a null liked never matches. When
        // availableDelivery is true, a non-delivery category adds nothing, because the inner let
        // returns Unit rather than null and the elvis is skipped. When it is null or false, takeIf
        // gives null and every category's matches are added.
        categories?.forEach { category ->
            category.products?.filter { it.liked == isLike }
                ?.let { filteredProducts ->
                    availableDelivery?.takeIf { it }?.let {
                        if (category.availableDelivery == true)
                            productsFilter.addAll(filteredProducts)
                    } ?: productsFilter.addAll(filteredProducts)
                }
        }

        // products and originalProducts share one mutable list.
        return listOf(
            ProductCategory(
                name = context.getString(R.string.text_favorites),
                products = productsFilter,
                originalProducts = productsFilter
            )
        )
    }

    private fun resetFilter(){

        // Shows originalProducts, the unfiltered copies made by getProducts, and leaves categories
        // untouched.
        _state.value = stateValue.copy(
            isLoading = false,
            productsFilter = stateValue.originalProducts
        )
    }

}
