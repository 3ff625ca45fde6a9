/*
 * Declares everything the screens ask of data, in two kinds: server requests, many of which repeat
 * the signatures of NotificationRemote, OrderRemote, PaymentRemote, ProductRemote,
 * RestaurantRemote and TemplateRemote and often add defaults; and device-side stores for the user,
 * the current and selected locations, the cart, search addresses, notifications, the push token,
 * the foreground flag, and the template restaurant and group. The one method with a body,
 * refreshLocationAndRestartApplication, chains the two kinds: it waits for a geocoding answer and
 * then writes the current location. The search-address and notification writes are plain calls,
 * and every other write suspends.
 */
package be.weltedex.data.source.repository

import android.location.Location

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

import com.google.android.libraries.places.api.model.Place

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

import okhttp3.MultipartBody

/**
 * The one data source the screens use: server calls come back as a Flow of Resource, and the
 * state kept on the device as a plain Flow that emits the stored value and then each change.
 */
interface Repository {

    fun userLoginAsync(email: String?, password: String): Flow<Resource<User>>

    /**
     * Social sign-in from a provider name and that provider's access token; every parameter here
     * is nullable.
     */
    fun userLoginSocialAsync(
        provider: String?,
        accessToken: String?,
        workspaceId: Long?,
        groupId: Long?
    ): Flow<Resource<User>>

    fun userForgotPasswordAsync(email: String): Flow<Resource<String>>

    /**
     * password and confirmPassword are passed separately, so nothing in this signature ensures
     * that they match.
     */
    fun resetPassword(
        email: String?,
        password: String?,
        confirmPassword: String?,
        token: String?,
    ): Flow<Resource<ChangePasswordRP>>

    fun validateAccountWithToken(token: String?): Flow<Resource<User>>

    fun refreshToken(token: String?): Flow<Resource<TokenResponse>>

    fun validateRegister(token: String?): Flow<Resource<User>>

    /**
     * The six account fields come first and have no defaults; gender, birthday, address and its
     * lat and lng default to null, so a plain sign-up passes only the first six.
     */
    fun register(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        passwordConfirmation: String?,
        phone: String?,
        genderId: Int? = null,
        birthday: String? = null,
        address: String? = null,
        lat: Double? = null,
        lng: Double? = null,
    ): Flow<Resource<User>>

    /**
     * Resolves a Google Places id to a Place from the Places SDK.
     */
    fun getCurrentPlaceLocationByPlaceId(placeId: String): Flow<Resource<Place>>

    fun getAllCategory(limit: Int, page: Int): Flow<Resource<Paging<CategoryResponse>>>

    fun getCategoryDetail(categoryId: Long?): Flow<Resource<ProductCategory>>

    /**
     * With the defaults, the call asks for page 1 with a limit of 500, so one call can bring back
     * up to 500 categories for the search request.
     */
    fun getCategoriesWithRestaurant(
        request: HomeTabSearchRequest,
        limit: Int = 500,
        page: Int = 1
    ): Flow<Resource<List<CategoryResponse>>>

    /**
     * limit and page default to null, so a caller can pass only the product id.
     */
    fun getProductDetail(productId: Long, limit: Int? = null, page: Int? = null): Flow<Resource<Product>>

    fun getProductOption(productId: Long, limit: Int?, page: Int?): Flow<Resource<List<OptionResponse>>>

    fun likeProduct(productId: Long?): Flow<Resource<Product>>

    fun unLikeProduct(productId: Long?): Flow<Resource<Product>>

    fun toggleLikeProduct(productId: Long?): Flow<Resource<Product>>

    fun checkProductAvailable(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>>

    /**
     * Suspends and returns the map itself rather than a stream of Resource, so there is no Loading
     * state to observe and no Resource to inspect for failure.
     */
    suspend fun checkProductAvailableFlow(productIds: LongArray?): Map<String, Boolean>

    fun validateDelivery(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>>

    /**
     * Pairs the restaurant's delivery options at the given position, a list that may be null, with
     * a map over the given products, so one stream carries both answers.
     */
    fun validateDeliveryAndProductItem(
        restaurantId: Long?,
        latitude: Double?,
        longitude: Double?,
        productIds: LongArray?
    ): Flow<Resource<Pair<List<WorkspaceDelivery>?, Map<String, Boolean>>>>

    /**
     * Checks one product and gives one Boolean, unlike validateProductsTimeSlot, which checks
     * several products for a day and time.
     */
    fun validateTimeSlot(productId: Long?): Flow<Resource<Boolean>>

    fun userProfile(): Flow<Resource<User>>

    /**
     * The avatar arrives as a multipart part that the caller builds; it may be null.
     */
    fun uploadAvatar(file: MultipartBody.Part?): Flow<Resource<User>>

    fun deleteAvatar(): Flow<Resource<User>>

    fun updateUserProfile(body: User?): Flow<Resource<User>>

    /**
     * page, limit and radius are required; category, open type, sort order and keyword default to
     * null, so callers pass only the filters they use.
     */
    fun getRestaurantDistance(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
        categoryId: Int? = null,
        openType: Int? = null,
        orderBy: String? = null,
        keyword: String? = null
    ): Flow<Resource<RestaurantRP>>

    /**
     * Takes a radius, which RestaurantRemote.getRestaurantOrdered does not.
     */
    fun getRestaurantOrdered(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
    ): Flow<Resource<RestaurantRP>>

    /**
     * Takes a radius, which RestaurantRemote.getRestaurantLiked does not.
     */
    fun getRestaurantLiked(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
    ): Flow<Resource<RestaurantRP>>

    fun getRestaurantDetail(id: Long?): Flow<Resource<Restaurant>>

    /**
     * Returns the restaurant and its opening hours in one Pair, so a screen waits on one stream
     * for both.
     */
    fun getRestaurantDetailWithOpenTime(workspaceId: Long?): Flow<Resource<Pair<Restaurant, List<WorkSpaceOpeningHour>>>>

    fun getOpeningHour(workspaceId: Long?): Flow<Resource<List<WorkSpaceOpeningHour>>>

    fun workspaceValidateDelivery(
        workspaceId: Long?,
        lat: Double?,
        lng: Double?
    ): Flow<Resource<List<WorkspaceDelivery>>>

    /**
     * Takes the same inputs as workspaceValidateDelivery but answers with a single
     * WorkspaceDelivery instead of a list.
     */
    fun workspaceMinValidateDelivery(
        workspaceId: Long?,
        lat: Double?,
        lng: Double?
    ): Flow<Resource<WorkspaceDelivery>>

    /**
     * Entries of the returned list are nullable, so callers must handle null groups.
     */
    fun getRestaurant(latitude: Double?, longitude: Double?, radius: Long): Flow<Resource<List<TabHomeGroup?>>>

    /**
     * Only id is required; limit, page and keyword default to null.
     */
    fun getCoupons(
        id: Long?,
        limit: Int? = null,
        page: Int? = null,
        keyword: String? = null
    ): Flow<Resource<Paging<CouponResult>>>

    fun getCouponDetail(id: Long?): Flow<Resource<CouponResult>>

    fun validateCoupon(code: String): Flow<Resource<CouponResult>>

    fun validateProductCoupon(couponCode: String, productIds: LongArray?): Flow<Resource<Map<String, Boolean>>>

    /**
     * Pairs the coupon for the code, which may be null, with a map over the given products.
     */
    fun validateCouponCodeAndProduct(
        couponCode: String,
        productIds: LongArray?
    ): Flow<Resource<Pair<CouponResult?, Map<String, Boolean>>>>

    fun getProductSuggestions(productId: Long): Flow<Resource<Paging<Product>>>

    /**
     * With the defaults, the call asks for page 1 with a limit of 500, and keyword is null.
     */
    fun getProducts(
        workspaceId: Long?,
        keyword: String? = null,
        limit: Int? = 500,
        page: Int? = 1
    ): Flow<Resource<Paging<ProductCategory>>>

    fun getLoyalties(page: Int, limit: Int): Flow<Resource<Paging<Loyalty>>>

    fun getLoyaltyDetail(id: Long?, isTemplate: Boolean): Flow<Resource<Loyalty>>

    fun loyaltyRedeem(workspaceId: Long?, loyaltyId: Long?): Flow<Resource<Loyalty>>

    /**
     * Pairs a Loyalty, which may be null, with a map over the given products.
     */
    fun getMyRedeem(workspaceId: Long?, productIds: LongArray?): Flow<Resource<Pair<Loyalty?, Map<String, Boolean>>>>

    fun validateRewardProducts(
        workspaceId: Long?,
        rewardId: Long,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>>

    fun getLastRewardPhysical(loyaltyId: Long?, redeemId: Long?): Flow<Resource<Loyalty>>

    fun getGroups(
        workspaceId: Long?,
        requestType: String?,
        keyword: String?,
        page: Int?,
        limit: Int?
    ): Flow<Resource<Paging<Group>>>

    fun getGroupDetail(groupId: Long?): Flow<Resource<Group>>

    fun createContact(restaurantId: Long?, body: ContactRQ): Flow<Resource<ContactRQ>>

    fun getHistories(workspaceId: Long?, page: Int?, limit: Int?): Flow<Resource<Paging<History>>>

    fun getOrderDetail(orderId: Long?): Flow<Resource<History>>

    fun createOrder(body: OrderRQ?): Flow<Resource<History>>

    fun createOfflineOrder(orderBody: OrderRQ?): Flow<Resource<History>>

    fun createOnlineOrder(totalPrice: Double, orderBody: OrderRQ?): Flow<Resource<OnlinePaymentCombine>>

    fun createReOrder(oldOrder: History): Flow<Resource<ReOrderWrap>>

    fun clearOrder(orderId: Long?): Flow<Resource<Boolean>>

    suspend fun fetchNewProductInfo(orderProduct: OrderProduct?): CartItem

    /**
     * Two overloads share this name: this one answers with date settings for an order mode,
     * optionally for a group order, and the next one with a plain list of holidays.
     */
    fun getHolidayExceptions(
        workspaceId: Long?,
        groupOrderId: Long?,
        orderMode: Int,
        isGroupOrderMode: Boolean
    ): Flow<Resource<WorkSpaceDateSettings>>

    fun getHolidayExceptions(workspaceId: Long?): Flow<Resource<List<HolidayTime>>>

    fun getPreferenceSettings(workspaceId: Long?): Flow<Resource<WorkspacePreferenceSettings>>

    /**
     * date is the day, "yyyy-MM-dd"; type the order mode.
     */
    fun getOrderTimeSlot(restaurantId: Long?, date: String?, type: Int): Flow<Resource<CartTimeSlotRP>>

    fun getDayHasTimeSlot(workspaceId: Long?, orderMode: Int): Flow<Resource<Map<String, Boolean>>>

    /**
     * Suspends and returns the Product itself, with no Resource around it.
     */
    suspend fun getProductDetailWithOptions(productId: Long, limit: Int?, page: Int?): Product

    /**
     * day is "yyyy-MM-dd"; without a time the whole day is checked.
     */
    fun validateProductsTimeSlot(
        day: String? = null,
        time: String? = null,
        productIds: LongArray? = null
    ): Flow<Resource<Map<String, Boolean>>>

    fun getPaymentMethods(workspaceId: Long?, groupId: Long?): Flow<Resource<List<PaymentMethod>>>

    fun updatePayment(orderId: Long?, body: OrderPaymentMethodRQ): Flow<Resource<History>>

    fun getMolliePaymentUrl(orderId: Long, totalPrice: Double): Flow<Resource<PaymentLinks>>

    fun getNotifications(workspaceId: Long?, page: Int, limit: Int): Flow<Resource<Paging<NotificationResponse>>>

    fun readNotify(idNotify: Long?): Flow<Resource<String>>

    /**
     * type is the kind of device the token belongs to; this Android app sends 1.
     */
    fun registerNotify(deviceID: String?, fcmToken: String?, type: Int = 1): Flow<Resource<RegisterNotify>>

    /**
     * type has no default here, unlike registerNotify and disableNotify, so callers must pass it.
     */
    fun enableNotify(deviceID: String?, type: Int): Flow<Resource<String>>

    fun disableNotify(deviceID: String?, type: Int = 1): Flow<Resource<String>>

    /**
     * Gives the same group template, reached by a token here and by its id in the next method.
     */
    fun getGroupTemplateByToken(token: String?): Flow<Resource<GroupRestaurantResponse>>

    fun getGroupTemplateById(id: Long?): Flow<Resource<GroupRestaurantResponse>>

    fun getTemplateRestaurantSetting(token: String?): Flow<Resource<WorkSpaceTemplateSetting>>

    /**
     * Returns the restaurant with its template setting in one Pair; the next method adds the
     * opening hours in a Triple.
     */
    fun getTemplateRestaurantDetail(id: Long?): Flow<Resource<Pair<Restaurant, WorkSpaceTemplateSetting>>>

    fun getTemplateRestaurantAndSetting(workspaceId: Long?): Flow<Resource<Triple<Restaurant, WorkSpaceTemplateSetting, List<WorkSpaceOpeningHour>>>>

    fun submitJob(workspaceId: Long?, requestBody: JobsRequest): Flow<Resource<JobsRequest>>

    fun getGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<PlaceAutocomplete>>

    /**
     * Gives every geocoding answer for the position, where getGeoCoding gives a single one.
     */
    fun getAllGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<List<PlaceAutocomplete>>>

    /**
     * Stores a new position as the current location, with the last address geocoding finds for
     * it (none when that fails). Screens that follow the current location reload from it.
     */
    suspend fun refreshLocationAndRestartApplication(location: Location) {
        // first() suspends until an emission that is not Loading arrives, then stops collecting;
        // if the Flow ends without one, first() throws NoSuchElementException.
        val geocoding = getGeoCoding(location.latitude, location.longitude).first { it !is Resource.Loading }
        // A non-Success result, null data, an empty gmap_results or a null formatted_address each
        // give a null address; for results [A, B], the address of B, the last entry, is kept.
        val address = (geocoding as? Resource.Success)?.data?.gmap_results?.lastOrNull()?.formatted_address
        // The coordinates come from the Location itself, so a failed lookup still stores the new
        // position, only without a text address.
        saveCurrentLocation(
            PlaceAutocomplete(fullText = address, latitude = location.latitude, longitude = location.longitude)
        )
    }

    /**
     * A Flow of the stored user; it may emit null.
     */
    fun getUser(): Flow<User?>

    suspend fun saveUser(user: User)

    /**
     * The current and selected locations are stored apart: the current one is written by
     * saveCurrentLocation and by refreshLocationAndRestartApplication, the selected one by
     * saveSelectedLocation.
     */
    fun getCurrentLocation(): Flow<PlaceAutocomplete?>

    suspend fun saveCurrentLocation(data: PlaceAutocomplete?)

    suspend fun deleteCurrentLocation()

    suspend fun cleanWhenLogout()

    suspend fun saveSelectedLocation(data: PlaceAutocomplete?)

    fun getSelectedLocation(): Flow<PlaceAutocomplete?>

    suspend fun clearSelectedLocation()

    /**
     * Stores the given cart, which may be null.
     */
    suspend fun addToCart(data: Cart?)

    suspend fun destroyCart()

    fun getCart(): Flow<Cart?>

    /**
     * The saved search addresses, newest first.
     */
    val listSearchAddress: Flow<List<SearchAddress>>

    /**
     * This write and the search-address and notification writes after it are plain calls, not
     * suspend functions like saveUser or addToCart.
     */
    fun insertSearchAddress(address: SearchAddress)

    fun deleteSearchAddress(searchAddress: SearchAddress)

    fun deleteSearchAddressById(id: Int)

    fun insertNotification(notification: NotificationResponse)

    /**
     * A vararg, so one call can store many notifications; entries may be null.
     */
    fun insertAllNotifications(vararg notifications: NotificationResponse?)

    /**
     * Marks a stored notification read by its id; readNotify is the separate server call.
     */
    fun updateReadNotificationById(notificationId: Long?)

    /**
     * The unread count as a Flow, which may emit null.
     */
    fun countAllNotificationUnRead(): Flow<Int?>

    fun removeAllNotificationsRecord()

    suspend fun saveFcmToken(fcmToken: FcmRegister?)

    /**
     * Read as a property and written through saveFcmToken.
     */
    val fcmToken: Flow<FcmRegister?>

    suspend fun removeFcmToken()

    suspend fun saveAppForeground(isForeground: Boolean)

    fun getAppForeground(): Flow<Boolean?>

    suspend fun saveTemplateRestaurant(restaurant: Restaurant?)

    suspend fun removeTemplateRestaurant()

    /**
     * The restaurant this template app shows, as last stored.
     */
    fun getTemplateRestaurant(): Flow<Restaurant?>

    /**
     * Read as a property and written through saveGroupTemplate.
     */
    val groupTemplate: Flow<GroupRestaurantResponse?>

    suspend fun saveGroupTemplate(groupDetail: GroupRestaurantResponse?)
}
