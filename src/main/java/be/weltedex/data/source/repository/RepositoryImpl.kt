/*
 * Gives the rest of the app one object for both server calls and on-device state: network requests
 * go to Remote, and stored user, location, cart, notification and template data go to Local.
 * Nearly every method hands its arguments straight to the matching Remote or Local method and
 * returns that result unchanged. Network calls mostly return Flow<Resource<T>>, while a few
 * suspend methods return the plain value to callers already running in a coroutine. saveUser is
 * the one place where SharedPrefersManager is written. The repository keeps no state of its own.
 */
package be.weltedex.data.source.repository

import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.Paging
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.SearchAddress
import be.weltedex.data.model.request.ContactRQ
import be.weltedex.data.model.request.HomeTabSearchRequest
import be.weltedex.data.model.request.job.JobsRequest
import be.weltedex.data.model.request.order.OrderPaymentMethodRQ
import be.weltedex.data.model.request.order.OrderRQ
import be.weltedex.data.model.response.CategoryResponse
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.RestaurantRP
import be.weltedex.data.model.response.TabHomeGroup
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.auth.ChangePasswordRP
import be.weltedex.data.model.response.auth.TokenResponse
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.CartTimeSlotRP
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.history.OrderProduct
import be.weltedex.data.model.response.history.ReOrderWrap
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.notification.FcmRegister
import be.weltedex.data.model.response.notification.NotificationResponse
import be.weltedex.data.model.response.notification.RegisterNotify
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.payment.OnlinePaymentCombine
import be.weltedex.data.model.response.payment.PaymentLinks
import be.weltedex.data.model.response.payment.PaymentMethod
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.data.model.response.workspace.WorkSpaceDateSettings
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.WorkSpaceTemplateSetting
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import be.weltedex.data.model.response.workspace.WorkspacePreferenceSettings

import com.blankj.utilcode.util.LogUtils
import com.google.android.libraries.places.api.model.Place

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import okhttp3.MultipartBody

/**
 * The three collaborators come in through the constructor and are only read, never reassigned.
 * Remote serves the request methods, Local serves the persisted data, and sharedPrefersManager is
 * used only by saveUser. A test can therefore swap any of the three without touching this class.
 */
class RepositoryImpl(
    private val remote: Remote,
    private val local: Local,
    private val sharedPrefersManager: SharedPrefersManager
) : Repository {

    /**
     * Returns Remote's flow as is. This method stores nothing, so a successful login lasts across
     * restarts only after the caller passes the User on to saveUser.
     */
    override fun userLoginAsync(
        email: String?,
        password: String
    ): Flow<Resource<User>> {
        return remote.userLoginAsync(email, password)
    }

    /**
     * workspaceId and groupId may both be null and are forwarded as null. Any defaulting is left
     * to Remote.
     */
    override fun userLoginSocialAsync(
        provider: String?,
        accessToken: String?,
        workspaceId: Long?,
        groupId: Long?
    ): Flow<Resource<User>> {
        return remote.userLoginSocialAsync(
            provider,
            accessToken,
            workspaceId,
            groupId
        )
    }

    /**
     * The result is a Resource<String> from Remote, not a User. Nothing is stored locally.
     */
    override fun userForgotPasswordAsync(email: String): Flow<Resource<String>> {
        return remote.userForgotPasswordAsync(email)
    }

    /**
     * Each nullable argument is turned into a non-null String with Kotlin's orEmpty before the
     * call, so Remote never gets null here. The other auth methods in this class pass their
     * nullable arguments through unchanged.
     */
    override fun resetPassword(
        email: String?,
        password: String?,
        confirmPassword: String?,
        token: String?,
    ): Flow<Resource<ChangePasswordRP>> {
        return remote.resetPassword(email.orEmpty(), password.orEmpty(), confirmPassword.orEmpty(), token.orEmpty())
    }

    override fun validateAccountWithToken(token: String?): Flow<Resource<User>> {
        return remote.validateAccountWithToken(token)
    }

    /**
     * The new TokenResponse is only returned. Unlike saveUser, this method does not write it to
     * sharedPrefersManager.
     */
    override fun refreshToken(token: String?): Flow<Resource<TokenResponse>> {
        return remote.refreshToken(token)
    }

    /**
     * Takes a nullable token and returns a User, like validateAccountWithToken. Both are passed
     * through unchanged.
     */
    override fun validateRegister(token: String?): Flow<Resource<User>> {
        return remote.validateRegister(token)
    }


    /**
     * All eleven values are forwarded by position, so the order here must match Remote.register.
     * Swapping two arguments of the same type, such as lat and lng or password and
     * passwordConfirmation, would still compile.
     */
    override fun register(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        passwordConfirmation: String?,
        phone: String?,
        genderId: Int?,
        birthday: String?,
        address: String?,
        lat: Double?,
        lng: Double?,
    ): Flow<Resource<User>> {
        return remote.register(
            firstName,
            lastName,
            email,
            password,
            passwordConfirmation,
            phone,
            genderId,
            birthday,
            address,
            lat,
            lng
        )
    }

    /**
     * Returns a Place from the Google Places library, not one of the app's own models, so callers
     * depend on that library type.
     */
    override fun getCurrentPlaceLocationByPlaceId(placeId: String): Flow<Resource<Place>> {
        return remote.getCurrentPlaceLocationByPlaceId(placeId)
    }


    /**
     * Results come back wrapped in Paging<CategoryResponse>. limit and page are passed through
     * without checks.
     */
    override fun getAllCategory(
        limit: Int,
        page: Int
    ): Flow<Resource<Paging<CategoryResponse>>> {
        return remote.getAllCategory(limit, page)
    }

    override fun getCategoryDetail(categoryId: Long?): Flow<Resource<ProductCategory>> {
        return remote.getCategoryDetail(categoryId)
    }

    /**
     * Unlike getAllCategory, this returns a plain List even though it takes limit and page, so
     * callers get no Paging wrapper.
     */
    override fun getCategoriesWithRestaurant(
        request: HomeTabSearchRequest,
        limit: Int,
        page: Int
    ): Flow<Resource<List<CategoryResponse>>> {
        return remote.getCategoriesWithRestaurant(request, limit, page)
    }

    override fun getProductDetail(
        productId: Long,
        limit: Int?,
        page: Int?
    ): Flow<Resource<Product>> {
        // limit and page are accepted for the interface but never forwarded.
        return remote.getProductDetail(productId)
    }

    /**
     * Unlike getProductDetail just above, this method does pass limit and page on to Remote.
     */
    override fun getProductOption(
        productId: Long,
        limit: Int?,
        page: Int?
    ): Flow<Resource<List<OptionResponse>>> {
        return remote.getProductOption(productId, limit, page)
    }

    override fun likeProduct(productId: Long?): Flow<Resource<Product>> {
        return remote.likeProduct(productId)
    }

    override fun unLikeProduct(productId: Long?): Flow<Resource<Product>> {
        return remote.unLikeProduct(productId)
    }

    /**
     * likeProduct, unLikeProduct and toggleLikeProduct each call their own Remote method. This
     * class does not decide which one runs; the caller picks.
     */
    override fun toggleLikeProduct(productId: Long?): Flow<Resource<Product>> {
        return remote.toggleLikeProduct(productId)
    }

    /**
     * The Flow form of the availability check. The map is keyed by String even though the ids come
     * in as a LongArray.
     */
    override fun checkProductAvailable(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>> {
        return remote.checkProductAvailable(productIds)
    }

    /**
     * The suspend form of the same check returns the map directly, without a Resource wrapper, so
     * it can be called from inside another coroutine.
     */
    override suspend fun checkProductAvailableFlow(productIds: LongArray?): Map<String, Boolean> {
        return remote.checkProductAvailableFlow(productIds)
    }

    override fun validateDelivery(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>> {
        return remote.validateDelivery(productIds)
    }

    /**
     * Combines a delivery check for the given coordinates with a product check. The Pair holds a
     * nullable list of WorkspaceDelivery first and the per-product Boolean map second.
     */
    override fun validateDeliveryAndProductItem(
        restaurantId: Long?,
        latitude: Double?,
        longitude: Double?,
        productIds: LongArray?
    ): Flow<Resource<Pair<List<WorkspaceDelivery>?, Map<String, Boolean>>>> {
        return remote.validateDeliveryAndProductItem(
            restaurantId,
            latitude,
            longitude,
            productIds
        )
    }

    /**
     * Checks a single product id and returns one Boolean, not a map.
     */
    override fun validateTimeSlot(productId: Long?): Flow<Resource<Boolean>> {
        return remote.validateTimeSlot(productId)
    }

    override fun userProfile(): Flow<Resource<User>> {
        return remote.userProfile()
    }

    /**
     * The MultipartBody.Part is built by the caller and forwarded unchanged, and the result is the
     * updated User.
     */
    override fun uploadAvatar(file: MultipartBody.Part?): Flow<Resource<User>> {
        return remote.uploadAvatar(file)
    }

    override fun deleteAvatar(): Flow<Resource<User>> {
        return remote.deleteAvatar()
    }

    override fun updateUserProfile(body: User?): Flow<Resource<User>> {
        return remote.updateUserProfile(body)
    }

    /**
     * Forwards all nine values by position. radius is a non-null Long here, while categoryId,
     * openType, orderBy and keyword may be null.
     */
    override fun getRestaurantDistance(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
        categoryId: Int?,
        openType: Int?,
        orderBy: String?,
        keyword: String?
    ): Flow<Resource<RestaurantRP>> {
        return remote.getRestaurantDistance(latitude, longitude, page, limit, radius, categoryId, openType, orderBy, keyword)
    }

    override fun getRestaurantOrdered(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
    ): Flow<Resource<RestaurantRP>> {
        // radius is not forwarded, so changing it has no effect on this request.
        return remote.getRestaurantOrdered(latitude, longitude, page, limit)
    }

    override fun getRestaurantLiked(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
    ): Flow<Resource<RestaurantRP>> {
        // As in getRestaurantOrdered, radius is not forwarded here.
        return remote.getRestaurantLiked(latitude, longitude, page, limit)
    }

    /**
     * getRestaurantDetail returns only the Restaurant. The next method returns a Pair of the
     * Restaurant and its opening hours.
     */
    override fun getRestaurantDetail(id: Long?): Flow<Resource<Restaurant>> {
        return remote.getRestaurantDetail(id)
    }

    override fun getRestaurantDetailWithOpenTime(workspaceId: Long?): Flow<Resource<Pair<Restaurant, List<WorkSpaceOpeningHour>>>> {
        return remote.getRestaurantDetailWithOpenTime(workspaceId)
    }

    override fun getOpeningHour(workspaceId: Long?): Flow<Resource<List<WorkSpaceOpeningHour>>> {
        return remote.getOpeningHour(workspaceId)
    }

    /**
     * Returns every matching WorkspaceDelivery as a list. workspaceMinValidateDelivery below
     * returns just one entry for the same three inputs.
     */
    override fun workspaceValidateDelivery(
        workspaceId: Long?,
        lat: Double?,
        lng: Double?
    ): Flow<Resource<List<WorkspaceDelivery>>> {
        return remote.workspaceValidateDelivery(
            workspaceId,
            lat,
            lng
        )
    }

    override fun workspaceMinValidateDelivery(
        workspaceId: Long?,
        lat: Double?,
        lng: Double?
    ): Flow<Resource<WorkspaceDelivery>> {
        return remote.workspaceMinValidateDelivery(
            workspaceId,
            lat,
            lng
        )
    }


    /**
     * The list type allows null TabHomeGroup entries, so callers must handle them.
     */
    override fun getRestaurant(
        latitude: Double?,
        longitude: Double?,
        radius: Long
    ): Flow<Resource<List<TabHomeGroup?>>> {
        return remote.getRestaurant(latitude, longitude, radius)
    }


    override fun getCoupons(
        id: Long?,
        limit: Int?,
        page: Int?,
        keyword: String?
    ): Flow<Resource<Paging<CouponResult>>> {
        return remote.getCoupons(id, limit, page, keyword)
    }

    override fun getCouponDetail(id: Long?): Flow<Resource<CouponResult>> {
        return remote.getCouponDetail(id)
    }

    /**
     * Checks only the code. validateCouponCodeAndProduct below also checks products and returns a
     * Pair whose CouponResult may be null.
     */
    override fun validateCoupon(code: String): Flow<Resource<CouponResult>> {
        return remote.validateCoupon(code)
    }

    override fun validateProductCoupon(
        couponCode: String,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>> {
        return remote.validateProductCoupon(couponCode, productIds)
    }

    /**
     * The Pair holds the coupon result, which may be null, first and the per-product Boolean map
     * second.
     */
    override fun validateCouponCodeAndProduct(
        couponCode: String,
        productIds: LongArray?
    ): Flow<Resource<Pair<CouponResult?, Map<String, Boolean>>>> {
        return remote.validateCouponCodeAndProduct(couponCode, productIds)
    }

    override fun getProductSuggestions(productId: Long): Flow<Resource<Paging<Product>>> {
        return remote.getProductSuggestions(productId)
    }

    override fun getProducts(
        workspaceId: Long?,
        keyword: String?,
        limit: Int?,
        page: Int?
    ): Flow<Resource<Paging<ProductCategory>>> {
        return remote.getProducts(workspaceId, keyword, limit, page)
    }

    override fun getLoyalties(page: Int, limit: Int): Flow<Resource<Paging<Loyalty>>> {
        return remote.getLoyalties(page)
    }

    /**
     * isTemplate is forwarded as a non-null Boolean alongside the nullable id.
     */
    override fun getLoyaltyDetail(
        id: Long?,
        isTemplate: Boolean
    ): Flow<Resource<Loyalty>> {
        return remote.getLoyaltyDetail(id, isTemplate)
    }

    override fun loyaltyRedeem(
        workspaceId: Long?,
        loyaltyId: Long?
    ): Flow<Resource<Loyalty>> {
        return remote.loyaltyRedeem(workspaceId, loyaltyId)
    }

    /**
     * Like validateCouponCodeAndProduct, this returns a Pair of a nullable Loyalty and a
     * per-product Boolean map.
     */
    override fun getMyRedeem(
        workspaceId: Long?,
        productIds: LongArray?
    ): Flow<Resource<Pair<Loyalty?, Map<String, Boolean>>>> {
        return remote.getMyRedeem(workspaceId, productIds)
    }

    /**
     * rewardId is the only non-null id in this method. workspaceId and productIds may be null.
     */
    override fun validateRewardProducts(
        workspaceId: Long?,
        rewardId: Long,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>> {
        return remote.validateRewardProducts(workspaceId, rewardId, productIds)
    }

    override fun getLastRewardPhysical(
        loyaltyId: Long?,
        redeemId: Long?
    ): Flow<Resource<Loyalty>> {
        return remote.getLastRewardPhysical(loyaltyId, redeemId)
    }

    /**
     * Of the five arguments, only requestType and keyword are text. Paging values are forwarded as
     * given.
     */
    override fun getGroups(
        workspaceId: Long?,
        requestType: String?,
        keyword: String?,
        page: Int?,
        limit: Int?
    ): Flow<Resource<Paging<Group>>> {
        return remote.getGroups(workspaceId, requestType, keyword, page, limit)
    }

    override fun getGroupDetail(groupId: Long?): Flow<Resource<Group>> {
        return remote.getGroupDetail(groupId)
    }

    /**
     * Sends the ContactRQ body and returns a Resource of the same type.
     */
    override fun createContact(restaurantId: Long?, body: ContactRQ): Flow<Resource<ContactRQ>> {
        return remote.createContact(restaurantId, body)
    }

    override fun getHistories(
        workspaceId: Long?,
        page: Int?,
        limit: Int?
    ): Flow<Resource<Paging<History>>> {
        return remote.getHistories(workspaceId, page, limit)
    }

    override fun getOrderDetail(orderId: Long?): Flow<Resource<History>> {
        return remote.getOrderDetail(orderId)
    }

    /**
     * One of three ways to create an order. createOrder and createOfflineOrder both take only the
     * body and return History.
     */
    override fun createOrder(body: OrderRQ?): Flow<Resource<History>> {
        return remote.createOrder(body)
    }

    override fun createOfflineOrder(orderBody: OrderRQ?): Flow<Resource<History>> {
        return remote.createOfflineOrder(orderBody)
    }

    /**
     * The online path also takes totalPrice and returns an OnlinePaymentCombine instead of a
     * History.
     */
    override fun createOnlineOrder(
        totalPrice: Double,
        orderBody: OrderRQ?
    ): Flow<Resource<OnlinePaymentCombine>> {
        return remote.createOnlineOrder(totalPrice, orderBody)
    }

    /**
     * Takes a full History from an earlier order, not just its id, and returns a ReOrderWrap.
     */
    override fun createReOrder(oldOrder: History): Flow<Resource<ReOrderWrap>> {
        return remote.createReOrder(oldOrder)
    }

    override fun clearOrder(orderId: Long?): Flow<Resource<Boolean>> {
        return remote.clearOrder(orderId)
    }

    /**
     * A suspend call that turns a nullable OrderProduct into a CartItem, returning the item
     * directly.
     */
    override suspend fun fetchNewProductInfo(orderProduct: OrderProduct?): CartItem {
        return remote.fetchNewProductInfo(orderProduct)
    }

    /**
     * This overload takes order-mode details and returns WorkSpaceDateSettings. The one-argument
     * overload below returns a list of HolidayTime.
     */
    override fun getHolidayExceptions(
        workspaceId: Long?,
        groupOrderId: Long?,
        orderMode: Int,
        isGroupOrderMode: Boolean
    ): Flow<Resource<WorkSpaceDateSettings>> {
        return remote.getHolidayExceptions(
            workspaceId,
            groupOrderId,
            orderMode,
            isGroupOrderMode
        )
    }

    override fun getHolidayExceptions(workspaceId: Long?): Flow<Resource<List<HolidayTime>>> {
        return remote.getHolidayExceptions(workspaceId)
    }

    override fun getPreferenceSettings(workspaceId: Long?): Flow<Resource<WorkspacePreferenceSettings>> {
        return remote.getPreferenceSettings(workspaceId)
    }

    /**
     * type is a non-null Int, while restaurantId and date may be null.
     */
    override fun getOrderTimeSlot(
        restaurantId: Long?,
        date: String?,
        type: Int
    ): Flow<Resource<CartTimeSlotRP>> {
        return remote.getOrderTimeSlot(restaurantId, date, type)
    }

    /**
     * The result maps String keys to Booleans. Both arguments are forwarded unchanged.
     */
    override fun getDayHasTimeSlot(
        workspaceId: Long?,
        orderMode: Int
    ): Flow<Resource<Map<String, Boolean>>> {
        return remote.getDayHasTimeSlot(workspaceId, orderMode)
    }

    /**
     * The suspend form returns a Product directly and does forward limit and page.
     */
    override suspend fun getProductDetailWithOptions(
        productId: Long,
        limit: Int?,
        page: Int?
    ): Product {
        return remote.getProductDetailWithOptions(productId, limit, page)
    }

    override fun validateProductsTimeSlot(
        day: String?,
        time: String?,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>> {
        return remote.validateProductsTimeSlot(day, time, productIds)
    }

    /**
     * groupId may be null along with workspaceId.
     */
    override fun getPaymentMethods(
        workspaceId: Long?,
        groupId: Long?
    ): Flow<Resource<List<PaymentMethod>>> {
        return remote.getPaymentMethods(workspaceId, groupId)
    }

    override fun updatePayment(
        orderId: Long?,
        body: OrderPaymentMethodRQ
    ): Flow<Resource<History>> {
        return remote.updatePayment(orderId, body)
    }

    /**
     * orderId is non-null here, unlike most ids in this class, and totalPrice is forwarded with
     * it.
     */
    override fun getMolliePaymentUrl(
        orderId: Long,
        totalPrice: Double
    ): Flow<Resource<PaymentLinks>> {
        return remote.getMolliePaymentUrl(orderId, totalPrice)
    }

    override fun getNotifications(
        workspaceId: Long?,
        page: Int,
        limit: Int
    ): Flow<Resource<Paging<NotificationResponse>>> {
        return remote.getNotifications(workspaceId, page, limit)
    }

    override fun readNotify(idNotify: Long?): Flow<Resource<String>> {
        return remote.readNotify(idNotify)
    }

    /**
     * deviceID and fcmToken may be null. type is a non-null Int.
     */
    override fun registerNotify(
        deviceID: String?,
        fcmToken: String?,
        type: Int
    ): Flow<Resource<RegisterNotify>> {
        return remote.registerNotify(deviceID, fcmToken, type)
    }

    /**
     * enableNotify and disableNotify both take the same arguments and call their own Remote
     * method.
     */
    override fun enableNotify(deviceID: String?, type: Int): Flow<Resource<String>> {
        return remote.enableNotify(deviceID, type)
    }

    override fun disableNotify(deviceID: String?, type: Int): Flow<Resource<String>> {
        return remote.disableNotify(deviceID, type)
    }

    override fun getGroupTemplateByToken(token: String?): Flow<Resource<GroupRestaurantResponse>> {
        return remote.getGroupTemplateByToken(token)
    }

    override fun getGroupTemplateById(id: Long?): Flow<Resource<GroupRestaurantResponse>> {
        return remote.getGroupTemplateById(id)
    }

    override fun getTemplateRestaurantSetting(token: String?): Flow<Resource<WorkSpaceTemplateSetting>> {
        return remote.getTemplateRestaurantSetting(token)
    }

    override fun getTemplateRestaurantDetail(id: Long?): Flow<Resource<Pair<Restaurant, WorkSpaceTemplateSetting>>> {
        return remote.getTemplateRestaurantDetail(id)
    }

    /**
     * Returns a Triple of the restaurant, its template settings and its opening hours, all from
     * one call.
     */
    override fun getTemplateRestaurantAndSetting(workspaceId: Long?): Flow<Resource<Triple<Restaurant, WorkSpaceTemplateSetting, List<WorkSpaceOpeningHour>>>> {
        return remote.getTemplateRestaurantAndSetting(workspaceId)
    }

    override fun submitJob(
        workspaceId: Long?,
        requestBody: JobsRequest
    ): Flow<Resource<JobsRequest>> {
        return remote.submitJob(workspaceId, requestBody)
    }

    /**
     * Returns a single PlaceAutocomplete for the coordinates. getAllGeoCoding returns a list for
     * the same inputs.
     */
    override fun getGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<PlaceAutocomplete>> {
        return remote.getGeoCoding(latitude, longitude)
    }

    override fun getAllGeoCoding(
        latitude: Double?,
        longitude: Double?
    ): Flow<Resource<List<PlaceAutocomplete>>> {
        return remote.getAllGeoCoding(latitude, longitude)
    }

    /**
     * Read from Local, not the server. The flow can emit null.
     */
    override fun getUser(): Flow<User?> {
        return local.getUser()
    }

    /**
     * Writes to preferences first, then saves the user in Local. A user with a null token skips
     * the preference step, so the authorization already stored there stays as it was.
     */
    override suspend fun saveUser(user: User) {
        user.token?.let {
            // appNietNu is cleared only when a token is present, and before the authorization is
            // set.
            sharedPrefersManager.appNietNu = false
            sharedPrefersManager.setAuthorization(token = it)
            LogUtils.e("save token")
        }
        // Runs whether or not the user has a token.
        local.saveUser(user)
    }

    override fun getCurrentLocation(): Flow<PlaceAutocomplete?> {
        return local.getCurrentLocation()
    }

    /**
     * data may be null and is passed on as is. What Local does with null is up to Local.
     */
    override suspend fun saveCurrentLocation(data: PlaceAutocomplete?) {
        return local.saveCurrentLocation(data)
    }

    override suspend fun deleteCurrentLocation() {
        return local.deleteCurrentLocation()
    }

    /**
     * Delegates only to Local. sharedPrefersManager is not touched here, so the authorization
     * written by saveUser is not cleared by this method.
     */
    override suspend fun cleanWhenLogout() {
        return local.cleanWhenLogout()
    }

    /**
     * Selected location and current location are stored through separate Local methods.
     */
    override suspend fun saveSelectedLocation(data: PlaceAutocomplete?) {
        local.saveSelectedLocation(data)
    }

    override fun getSelectedLocation(): Flow<PlaceAutocomplete?> {
        return local.getSelectedLocation()
    }

    override suspend fun clearSelectedLocation() {
        local.clearSelectedLocation()
    }

    /**
     * The cart may be null and is forwarded unchanged.
     */
    override suspend fun addToCart(data: Cart?) {
        return local.addToCart(data)
    }

    override suspend fun destroyCart() {
        return local.destroyCart()
    }

    override fun getCart(): Flow<Cart?> {
        return local.getCart()
    }

    /**
     * A custom getter, so each read builds a new mapped flow. filterNotNull drops null entries: a
     * Local list of [a, null, b] reaches collectors as [a, b].
     */
    override val listSearchAddress: Flow<List<SearchAddress>> get() {
        return local.getListSearchAddress().map { it.filterNotNull() }
    }

    /**
     * A plain function, not suspend, so it runs on the caller's thread. The same goes for the
     * other search-address and notification writes below.
     */
    override fun insertSearchAddress(address: SearchAddress) {
        local.insertSearchAddress(address)
    }

    override fun deleteSearchAddress(searchAddress: SearchAddress) {
        local.deleteSearchAddress(searchAddress)
    }

    /**
     * Removes an entry by its Int id. deleteSearchAddress above takes the whole object instead.
     */
    override fun deleteSearchAddressById(id: Int) {
        local.deleteSearchAddressById(id)
    }


    override fun insertNotification(notification: NotificationResponse) {
        local.insertNotification(notification)
    }

    /**
     * The spread operator passes the vararg array on to Local as separate arguments. Null elements
     * are allowed by the parameter type.
     */
    override fun insertAllNotifications(vararg notifications: NotificationResponse?) {
        local.insertAllNotifications(*notifications)
    }

    override fun updateReadNotificationById(notificationId: Long?) {
        local.updateReadNotificationById(notificationId)
    }

    /**
     * The unread count can be emitted as null, so callers need a default.
     */
    override fun countAllNotificationUnRead(): Flow<Int?> {
        return local.countAllNotificationUnRead()
    }

    /**
     * Not a suspend function, unlike removeFcmToken below.
     */
    override fun removeAllNotificationsRecord() {
        return local.removeAllNotificationsRecord()
    }

    override suspend fun saveFcmToken(fcmToken: FcmRegister?) {
        local.saveFcmToken(fcmToken)
    }

    /**
     * A getter, so every read asks Local for the flow again.
     */
    override val fcmToken: Flow<FcmRegister?> get() {
        return local.getFcmToken()
    }

    override suspend fun removeFcmToken() {
        local.removeFcmToken()
    }

    /**
     * Stores a Boolean for whether the app is in the foreground. getAppForeground emits it back as
     * a nullable value.
     */
    override suspend fun saveAppForeground(isForeground: Boolean) {
        local.saveAppForeground(isForeground)
    }

    override fun getAppForeground(): Flow<Boolean?> {
        return local.getAppForeground()
    }


    /**
     * The restaurant may be null and is forwarded as is. removeTemplateRestaurant calls a separate
     * Local method.
     */
    override suspend fun saveTemplateRestaurant(restaurant: Restaurant?) {
        local.saveTemplateRestaurant(restaurant)
    }

    override suspend fun removeTemplateRestaurant() {
        local.removeTemplateRestaurant()
    }

    override fun getTemplateRestaurant(): Flow<Restaurant?> {
        return local.getTemplateRestaurant()
    }

    /**
     * Read through a getter on each access. saveGroupTemplate below writes the nullable value back
     * through Local.
     */
    override val groupTemplate: Flow<GroupRestaurantResponse?> get() {
        return local.getGroupTemplate()
    }

    override suspend fun saveGroupTemplate(groupDetail: GroupRestaurantResponse?) {
        local.saveGroupTemplate(groupDetail)
    }



}
