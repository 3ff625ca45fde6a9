/*
 * Maps every Remote call onto one request, or a short chain of requests, to ApiService, or to the
 * Places SDK for place details. Each override hands a block to resource, which turns the block's
 * outcome into Resource values. Inside the block, optional or safeApiCoroutineResult run the
 * request through call. call turns an HTTP error status or a success false answer into
 * ServerException, and resource maps that to an Error. A chained override runs its requests one
 * after another in the same block, so the first exception ends it and the whole result is an
 * Error. placesClient is built only on the first place lookup.
 */
package be.weltedex.data.source.remote

import android.content.Context

import be.weltedex.BuildConfig
import be.weltedex.coreSDK.request.model.ApiResponseBound
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.Paging
import be.weltedex.data.model.PlaceAutocomplete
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
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.CartTimeSlotRP
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.history.OrderProduct
import be.weltedex.data.model.response.history.ReOrderWrap
import be.weltedex.data.model.response.loyalty.Loyalty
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
import be.weltedex.data.source.repository.Remote
import be.weltedex.extensions.googleMapKey

import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

import okhttp3.MultipartBody

import retrofit2.HttpException

/**
 * Remote over the ordering server's [ApiService]; only the place details come from the Places
 * SDK. Every Flow emits Loading and then one Success or one Error. An Error carries the server's
 * message and application code, and the HTTP status when the server answered with an error
 * status; a failed connection gives an Error with only a message.
 */
class RemoteImpl(internal val apiService: ApiService, private val context: Context) : Remote {

    /**
     * Used only by call to read the envelope in an HTTP error body. Because unknown keys are
     * ignored, extra fields the server adds do not make that read fail. A failed read would drop
     * the server's message and code.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Built on first access, so Places is initialized only when a place is first fetched. The
     * isInitialized check keeps a second RemoteImpl from initializing it again. Initialization
     * uses the application context; the client is created with the context given here.
     */
    private val placesClient: PlacesClient by lazy {
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(context.applicationContext, googleMapKey)
        }
        Places.createClient(context)
    }

    /**
     * A call the server answered as failed.
     */
    private class ServerException(message: String?, val code: Int?, val httpCode: Int? = null) : Exception(message)

    /**
     * The data of a successful answer. Throws ServerException with the server's message and code
     * when the call failed or the answer has no data.
     */
    suspend fun <T> safeApiCoroutineResult(block: suspend () -> ApiResponseBound<T>): T {
        /**
         * Used where an override cannot build its result without this value, such as the workspace
         * in the template and opening-hour pairs or the order before its payment link. A thrown
         * ServerException ends the whole resource block.
         */
        val body = call(block)
        /**
         * This ServerException has no HTTP status, because the server answered with a success
         * status but without data.
         */
        return body.data ?: throw ServerException(body.message, body.code)
    }

    /**
     * The data of a successful answer, null when it has none.
     */
    private suspend fun <T> optional(block: suspend () -> ApiResponseBound<T>): T? = call(block).data

    /**
     * The answer of a successful call. An answer with success false, or an HTTP error status with
     * the envelope in its body, throws ServerException.
     */
    private suspend fun <T> call(block: suspend () -> ApiResponseBound<T>): ApiResponseBound<T> {
        // block is the Retrofit call. An HttpException means the server answered with an error
        // status, and its body may still hold the usual envelope.
        val body = try {
            block()
        } catch (e: HttpException) {
            // The error body is decoded with JsonElement as the data type, so the envelope parses
            // whatever shape its data has. A missing body or text that does not parse gives a null
            // envelope.
            val envelope = e.response()?.errorBody()?.string()?.let { text ->
                runCatching {
                    json.decodeFromString(ApiResponseBound.serializer(JsonElement.serializer()), text)
                }.getOrNull()
            }
            // The HTTP status is always kept. Example: a 422 answer with body
            // {"success":false,"message":"Invalid","code":12} gives ServerException("Invalid", 12,
            // 422). An unreadable body gives Retrofit's own message, a null code and 422.
            throw ServerException(envelope?.message ?: e.message, envelope?.code, e.code())
        }
        // Only an explicit false fails here. A success that is true or missing passes, and the
        // caller then decides what a null data means.
        if (body.success == false) throw ServerException(body.message, body.code)
        return body
    }

    /**
     * Runs block as one request: Loading, then Success with what block returns, or Error. A request
     * that cannot be made (a null id or body) is an Error too.
     */
    private fun <T> resource(block: suspend () -> T?): Flow<Resource<T>> = flow {
        // Loading is emitted before block runs, so a collector sees Loading even when the block
        // fails at once, for example on a null body.
        emit(Resource.Loading)
        val result: Resource<T> = try {
            // When block returns null, for example through optional on an answer without data, the
            // result is a Success holding null rather than an Error.
            Resource.Success(block())
        } catch (e: ServerException) {
            // Carries the server's message and application code, plus the HTTP status when call
            // saw an error status.
            Resource.Error(e.message, e.code, e.httpCode)
        } catch (e: IOException) {
            // A connection or read failure has no server answer, so only the message is kept.
            Resource.Error(e.message)
        } catch (e: IllegalArgumentException) {
            // Raised by the requireNotNull checks in the overrides before any request is sent, so
            // the Error message is the check's own text, such as "No order to place".
            Resource.Error(e.message)
        } catch (e: ApiException) {
            // A failed Places fetch passes its status code as the Error code. Any exception not
            // listed here is not caught and reaches the collector after Loading.
            Resource.Error(e.message, e.statusCode)
        }
        emit(result)
    }

    /**
     * Sends a list of ids as one comma-separated query value: [3, 7, 9] becomes "3,7,9", and a
     * null array stays null.
     */
    private fun LongArray?.joined(): String? = this?.joinToString(",")

    // region Remote

    override fun getCategoriesWithRestaurant(
        request: HomeTabSearchRequest?,
        limit: Int,
        page: Int
    ): Flow<Resource<List<CategoryResponse>>> = resource {
        // A null request is replaced by a default HomeTabSearchRequest, so the server always gets
        // a search body.
        optional { apiService.getCategoriesWithRestaurant(request ?: HomeTabSearchRequest(), limit, page) }
    }

    override fun getAllCategory(limit: Int, page: Int): Flow<Resource<Paging<CategoryResponse>>> = resource {
        optional { apiService.getCategories(limit, page) }
    }

    override fun getRestaurant(latitude: Double?, longitude: Double?, radius: Long): Flow<Resource<List<TabHomeGroup?>>> =
        resource { optional { apiService.getHomeGroups(latitude, longitude, radius) } }

    override fun userLoginAsync(email: String?, password: String): Flow<Resource<User>> = resource {
        optional { apiService.login(email, password) }
    }

    override fun userForgotPasswordAsync(email: String): Flow<Resource<String>> = resource {
        optional { apiService.forgotPassword(email) }
    }

    override fun userProfile(): Flow<Resource<User>> = resource { optional { apiService.getProfile() } }

    override fun userLoginSocialAsync(
        provider: String?,
        accessToken: String?,
        workspaceId: Long?,
        groupId: Long?
    ): Flow<Resource<User>> = resource {
        optional { apiService.loginSocial(provider, accessToken, workspaceId, groupId) }
    }

    override fun updateUserProfile(body: User?): Flow<Resource<User>> = resource {
        // A null profile ends the flow with an Error carrying "No profile to save", and no request
        // is sent.
        optional { apiService.updateProfile(requireNotNull(body) { "No profile to save" }) }
    }

    override fun uploadAvatar(file: MultipartBody.Part?): Flow<Resource<User>> = resource {
        // A null part gives an Error with "No picture to upload", and no upload is made.
        optional { apiService.uploadAvatar(requireNotNull(file) { "No picture to upload" }) }
    }

    override fun deleteAvatar(): Flow<Resource<User>> = resource { optional { apiService.deleteAvatar() } }

    override fun refreshToken(token: String?): Flow<Resource<TokenResponse>> = resource {
        // The token goes in as a bearer header value. A null token sends the Bearer prefix alone.
        optional { apiService.refreshToken("Bearer ${token.orEmpty()}") }
    }

    override fun getProducts(
        workspaceId: Long?,
        keyword: String?,
        limit: Int?,
        page: Int?
    ): Flow<Resource<Paging<ProductCategory>>> = resource {
        optional { apiService.getProducts(workspaceId, keyword, limit, page) }
    }

    override fun getProductSuggestions(productId: Long): Flow<Resource<Paging<Product>>> = resource {
        optional { apiService.getProductSuggestions(productId) }
    }

    override fun getCategoryDetail(categoryId: Long?): Flow<Resource<ProductCategory>> = resource {
        optional { apiService.getProductCategory(categoryId) }
    }

    override fun validateDelivery(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>> = resource {
        // All product ids go in one request, as the joined string.
        optional { apiService.validateDelivery(productIds.joined()) }
    }

    override fun validateRewardProducts(
        workspaceId: Long?,
        rewardId: Long,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>> = resource {
        // ApiService takes the reward id before the workspace id, which is the reverse of this
        // method's order.
        optional { apiService.validateRewardProducts(rewardId, workspaceId, productIds.joined()) }
    }

    /**
     * The coupon is checked first; only a valid coupon is then checked against the products.
     */
    override fun validateCouponCodeAndProduct(
        couponCode: String?,
        productIds: LongArray?
    ): Flow<Resource<Pair<CouponResult?, Map<String, Boolean>>>> = resource {
        // Runs first. If the coupon check throws, the block ends here, the product check is never
        // sent and the whole pair is an Error.
        val coupon = validateCouponResult(couponCode.orEmpty())
        // The coupon code is sent as given, possibly null, while the coupon check above got an
        // empty string for null.
        val products = optional { apiService.validateCouponProducts(couponCode, productIds.joined()) }
        // A product check without data gives an empty map rather than null.
        Pair(coupon, products.orEmpty())
    }

    override fun validateDeliveryAndProductItem(
        workspaceId: Long?,
        lat: Double?,
        lng: Double?,
        productIds: LongArray?
    ): Flow<Resource<Pair<List<WorkspaceDelivery>?, Map<String, Boolean>>>> = resource {
        // Delivery conditions may be null. The product check still runs, but only if this request
        // did not throw.
        val delivery = optional { apiService.getDeliveryConditions(workspaceId, lat, lng) }
        val products = optional { apiService.validateDelivery(productIds.joined()) }
        // Example: conditions without data and products {"5": true} give Pair(null, {"5": true}).
        Pair(delivery, products.orEmpty())
    }

    override fun validateCoupon(code: String?): Flow<Resource<CouponResult>> = resource {
        validateCouponResult(code.orEmpty())
    }

    override fun validateRegister(token: String?): Flow<Resource<User>> = resource {
        optional { apiService.validateRegister(token) }
    }

    override fun resetPassword(
        email: String,
        password: String,
        confirmPassword: String,
        token: String
    ): Flow<Resource<ChangePasswordRP>> = resource {
        optional { apiService.resetPassword(email, password, confirmPassword, token) }
    }

    override fun validateAccountWithToken(token: String?): Flow<Resource<User>> = resource {
        optional { apiService.validateAccountWithToken(token) }
    }

    override fun getCoupons(
        id: Long?,
        limit: Int?,
        page: Int?,
        keyword: String?,
    ): Flow<Resource<Paging<CouponResult>>> = resource {
        optional { apiService.getCoupons(id, limit, page, keyword) }
    }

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
    ): Flow<Resource<User>> = resource {
        optional {
            apiService.register(firstName, lastName, email, password, passwordConfirmation, phone, genderId, birthday, address, lat, lng)
        }
    }

    override fun getHistories(workspaceId: Long?, page: Int?, limit: Int?): Flow<Resource<Paging<History>>> = resource {
        optional { apiService.getOrders(workspaceId, page, limit) }
    }

    override fun validateTimeSlot(productId: Long?): Flow<Resource<Boolean>> = resource {
        // The result may be a Success holding null when the server sends no data.
        optional { apiService.validateTimeSlot(productId) }
    }

    override fun validateProductsTimeSlot(
        date: String?,
        time: String?,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>> = resource {
        optional { apiService.validateProductsTimeSlot(date, time, productIds.joined()) }
    }

    override fun validateProductCoupon(
        couponCode: String?,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>> = resource {
        optional { apiService.validateCouponProducts(couponCode, productIds.joined()) }
    }

    override fun workspaceMinValidateDelivery(
        workspaceId: Long?, lat: Double?, lng: Double?
    ): Flow<Resource<WorkspaceDelivery>> = resource {
        optional { apiService.getMinDeliveryCondition(workspaceId, lat, lng) }
    }

    override fun workspaceValidateDelivery(
        workspaceId: Long?, lat: Double?, lng: Double?
    ): Flow<Resource<List<WorkspaceDelivery>>> = resource {
        optional { apiService.getDeliveryConditions(workspaceId, lat, lng) }
    }

    override fun getLoyalties(page: Int, limit: Int): Flow<Resource<Paging<Loyalty>>> = resource {
        optional { apiService.getLoyalties(page, limit) }
    }

    override fun getLoyaltyDetail(id: Long?, isTemplate: Boolean): Flow<Resource<Loyalty>> = resource {
        optional { apiService.getLoyalty(id, isTemplate) }
    }

    override fun getCouponDetail(id: Long?): Flow<Resource<CouponResult>> = resource {
        optional { apiService.getCoupon(id) }
    }

    /**
     * The products are checked against the redeemed reward only when there is one; otherwise the
     * map is empty.
     */
    override fun getMyRedeem(
        workspaceId: Long?,
        productIds: LongArray?
    ): Flow<Resource<Pair<Loyalty?, Map<String, Boolean>>>> = resource {
        // The loyalty decides whether a second request is made at all.
        val loyalty = optional { apiService.getMyRedeem(workspaceId) }
        // Either a null loyalty or a loyalty without reward data leaves rewardId null.
        val rewardId = loyalty?.rewardData?.id
        val products = rewardId?.let {
            // Sent only for a known reward, with that reward's id.
            optional { apiService.validateRewardProducts(it, workspaceId, productIds.joined()) }
        }
        // Example: a loyalty without a reward gives Pair(loyalty, an empty map), with only one
        // request made.
        Pair(loyalty, products.orEmpty())
    }

    override fun loyaltyRedeem(workspaceId: Long?, loyaltyId: Long?): Flow<Resource<Loyalty>> = resource {
        optional { apiService.redeem(workspaceId, loyaltyId) }
    }

    override fun getLastRewardPhysical(loyaltyId: Long?, redeemId: Long?): Flow<Resource<Loyalty>> = resource {
        optional { apiService.getLastRewardPhysical(loyaltyId, redeemId) }
    }

    /**
     * Asks the Places SDK for the id, address and position of the place.
     */
    override fun getCurrentPlaceLocationByPlaceId(placeId: String?): Flow<Resource<Place>> = resource {
        // Only these three fields are asked for, so every other field on the returned Place is
        // unset.
        val fields = listOf(Place.Field.ID, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION)
        // await suspends until the Places task ends. A failed task rethrows its exception, and an
        // ApiException from it becomes an Error in resource. A null id is sent as an empty string.
        placesClient.fetchPlace(FetchPlaceRequest.newInstance(placeId.orEmpty(), fields)).await().place
    }

    override fun createContact(restaurantId: Long?, body: ContactRQ?): Flow<Resource<ContactRQ>> = resource {
        // A null form gives an Error with "No contact form to send", and nothing is posted.
        optional { apiService.createContact(restaurantId, requireNotNull(body) { "No contact form to send" }) }
    }

    // endregion

    // region OrderRemote

    override fun getOrderDetail(orderId: Long?): Flow<Resource<History>> = resource {
        optional { apiService.getOrder(orderId) }
    }

    override fun createOrder(body: OrderRQ?): Flow<Resource<History>> = resource {
        // Shares this request with createOfflineOrder, which just returns this flow.
        optional { apiService.createOrder(requireNotNull(body) { "No order to place" }) }
    }

    /**
     * An offline order is posted exactly as createOrder does, with no payment step.
     */
    override fun createOfflineOrder(orderBody: OrderRQ?): Flow<Resource<History>> = createOrder(orderBody)

    override fun createOnlineOrder(totalPrice: Double, orderBody: OrderRQ?): Flow<Resource<OnlinePaymentCombine>> = resource {
        // The order must come back with data. Otherwise a ServerException ends the flow before any
        // payment link is asked for.
        val order = safeApiCoroutineResult { apiService.createOrder(requireNotNull(orderBody) { "No order to place" }) }
        // A payment link is requested only when the order has an id and the total is above zero.
        // Example: a total of 0.0 gives links null after a single request.
        val links = order.id?.takeIf { totalPrice > 0 }?.let { orderId ->
            safeApiCoroutineResult { apiService.getPaymentLink(orderId, totalPrice) }
        }
        OnlinePaymentCombine(order, links)
    }

    override fun createReOrder(oldOrder: History): Flow<Resource<ReOrderWrap>> = resource {
        // Only the old order's id is sent; the server builds the new order from it.
        optional { apiService.reOrder(oldOrder.id) }
    }

    override fun clearOrder(orderId: Long?): Flow<Resource<Boolean>> = resource {
        // The result may be a Success holding null when the answer has no data.
        optional { apiService.clearOrder(orderId) }
    }

    /**
     * The line's id is read as the product's id; the new line has the product alone, without
     * options.
     */
    override suspend fun fetchNewProductInfo(orderProduct: OrderProduct?): CartItem {
        // Not wrapped in resource, so failures reach the caller as exceptions. A server failure
        // arrives as the private ServerException, which callers can only catch as Exception, and a
        // connection failure arrives as the raw IOException.
        return CartItem(products = safeApiCoroutineResult { apiService.getProduct(orderProduct?.id) })
    }

    override fun getHolidayExceptions(
        workspaceId: Long?,
        groupOrderId: Long?,
        orderMode: Int,
        isGroupOrderMode: Boolean
    ): Flow<Resource<WorkSpaceDateSettings>> = resource {
        optional {
            // The group order id is sent only in group mode. Example: isGroupOrderMode false sends
            // null even when groupOrderId is 8.
            apiService.getDateSettings(workspaceId, groupOrderId.takeIf { isGroupOrderMode }, orderMode, isGroupOrderMode)
        }
    }

    /**
     * This overload reads only the workspace's holiday exceptions, without order mode or group
     * order.
     */
    override fun getHolidayExceptions(workspaceId: Long?): Flow<Resource<List<HolidayTime>>> = resource {
        optional { apiService.getHolidayExceptions(workspaceId) }
    }

    override fun getOrderTimeSlot(workspaceId: Long?, date: String?, type: Int): Flow<Resource<CartTimeSlotRP>> = resource {
        // type is passed through as the order type for the slots of that date.
        optional { apiService.getTimeSlots(workspaceId, date, type) }
    }

    override fun getDayHasTimeSlot(workspaceId: Long?, orderMode: Int): Flow<Resource<Map<String, Boolean>>> = resource {
        optional { apiService.getTimeSlotDays(workspaceId, orderMode) }
    }

    // endregion

    // region PaymentRemote

    override fun getPaymentMethods(workspaceId: Long?, groupId: Long?): Flow<Resource<List<PaymentMethod>>> = resource {
        optional { apiService.getPaymentMethods(workspaceId, groupId) }
    }

    override fun updatePayment(orderId: Long?, body: OrderPaymentMethodRQ): Flow<Resource<History>> = resource {
        optional { apiService.updatePayment(orderId, body) }
    }

    override fun getMolliePaymentUrl(orderId: Long, totalPrice: Double): Flow<Resource<PaymentLinks>> = resource {
        // Uses the same endpoint as the payment step in createOnlineOrder, but on its own and for
        // any total.
        optional { apiService.getPaymentLink(orderId, totalPrice) }
    }

    // endregion

    // region GroupRemote

    override fun getGroups(
        workspaceId: Long?,
        requestType: String?,
        keyword: String?,
        page: Int?,
        limit: Int?
    ): Flow<Resource<Paging<Group>>> = resource {
        optional { apiService.getGroups(workspaceId, requestType, keyword, page, limit) }
    }

    override fun getGroupDetail(groupId: Long?): Flow<Resource<Group>> = resource {
        // The result may be a Success holding null when the server sends no data.
        optional { apiService.getGroup(groupId) }
    }

    // endregion

    // region RestaurantRemote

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
    ): Flow<Resource<RestaurantRP>> = resource {
        optional {
            // All the filters are passed through unchanged; null filters are left to ApiService.
            apiService.getRestaurantsNear(latitude, longitude, page, limit, radius, categoryId, openType, orderBy, keyword)
        }
    }

    override fun getRestaurantOrdered(latitude: Double?, longitude: Double?, page: Int, limit: Int): Flow<Resource<RestaurantRP>> =
        resource { optional { apiService.getRestaurantsOrdered(latitude, longitude, page, limit) } }

    override fun getRestaurantLiked(latitude: Double?, longitude: Double?, page: Int, limit: Int): Flow<Resource<RestaurantRP>> =
        resource { optional { apiService.getRestaurantsLiked(latitude, longitude, page, limit) } }

    override fun getRestaurantDetail(id: Long?): Flow<Resource<Restaurant>> = resource {
        optional { apiService.getWorkspace(id) }
    }

    override fun getRestaurantDetailWithOpenTime(workspaceId: Long?): Flow<Resource<Pair<Restaurant, List<WorkSpaceOpeningHour>>>> =
        resource {
            // The workspace is required. Without its data the flow ends with an Error, and opening
            // hours are not requested.
            val restaurant = safeApiCoroutineResult { apiService.getWorkspace(workspaceId) }
            // Missing opening hours become an empty list, so a workspace without hours still gives
            // a Success.
            Pair(restaurant, optional { apiService.getOpeningHours(workspaceId) }.orEmpty())
        }

    override fun getOpeningHour(workspaceId: Long?): Flow<Resource<List<WorkSpaceOpeningHour>>> = resource {
        optional { apiService.getOpeningHours(workspaceId) }
    }

    override fun getPreferenceSettings(workspaceId: Long?): Flow<Resource<WorkspacePreferenceSettings>> = resource {
        optional { apiService.getPreferenceSettings(workspaceId) }
    }

    // endregion

    // region ProductRemote

    override fun getProductDetail(productId: Long): Flow<Resource<Product>> = resource {
        optional { apiService.getProduct(productId) }
    }

    override fun getProductOption(productId: Long, limit: Int?, page: Int?): Flow<Resource<List<OptionResponse>>> = resource {
        // limit and page are passed through for paging the options.
        optional { apiService.getProductOptions(productId, limit, page) }
    }

    override fun likeProduct(productId: Long?): Flow<Resource<Product>> = resource {
        optional { apiService.likeProduct(productId) }
    }

    override fun unLikeProduct(productId: Long?): Flow<Resource<Product>> = resource {
        optional { apiService.unLikeProduct(productId) }
    }

    override fun toggleLikeProduct(productId: Long?): Flow<Resource<Product>> = resource {
        optional { apiService.toggleLikeProduct(productId) }
    }

    override fun checkProductAvailable(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>> = resource {
        // Same request as checkProductAvailableFlow, but wrapped as a Resource flow.
        optional { apiService.checkProductAvailable(productIds.joined()) }
    }

    override suspend fun checkProductAvailableFlow(productIds: LongArray?): Map<String, Boolean> {
        // A suspend variant without Resource: it returns the availability map or throws. An answer
        // without data throws ServerException instead of giving an empty map.
        return safeApiCoroutineResult { apiService.checkProductAvailable(productIds.joined()) }
    }

    /**
     * The product detail alone: Product has no field for its options, which getProductOption
     * pages through.
     */
    override suspend fun getProductDetailWithOptions(productId: Long, limit: Int?, page: Int?): Product {
        return safeApiCoroutineResult { apiService.getProduct(productId) }
    }

    // endregion

    // region NotificationRemote

    override fun getNotifications(workspaceId: Long?, page: Int, limit: Int): Flow<Resource<Paging<NotificationResponse>>> =
        resource { optional { apiService.getNotifications(workspaceId, page, limit) } }

    override fun readNotify(idNotify: Long?): Flow<Resource<String>> = resource {
        // idNotify is sent as given; a null id is left to ApiService.
        optional { apiService.readNotification(idNotify) }
    }

    override fun registerNotify(deviceID: String?, fcmToken: String?, type: Int): Flow<Resource<RegisterNotify>> = resource {
        // type goes with both the device id and the FCM token, and is also sent by enableNotify
        // and disableNotify.
        optional { apiService.registerDevice(deviceID, fcmToken, type) }
    }

    override fun enableNotify(deviceID: String?, type: Int): Flow<Resource<String>> = resource {
        optional { apiService.enableDevice(deviceID, type) }
    }

    override fun disableNotify(deviceID: String?, type: Int): Flow<Resource<String>> = resource {
        optional { apiService.disableDevice(deviceID, type) }
    }

    // endregion

    // region TemplateRemote

    override fun getGroupTemplateByToken(token: String?): Flow<Resource<GroupRestaurantResponse>> = resource {
        // The template is looked up by token only; the id slot is null.
        optional { apiService.getGroupTemplate(token, null) }
    }

    override fun getGroupTemplateById(id: Long?): Flow<Resource<GroupRestaurantResponse>> = resource {
        // The template is looked up by id only; the token slot is null.
        optional { apiService.getGroupTemplate(null, id) }
    }

    override fun getTemplateRestaurantSetting(token: String?): Flow<Resource<WorkSpaceTemplateSetting>> = resource {
        // Setting by token; getTemplateRestaurantDetail uses the id slot instead.
        optional { apiService.getTemplateSetting(token, null) }
    }

    /**
     * A null id, as the splash passes before any restaurant is stored, means this build's own
     * workspace. A workspace without a template setting gets the default one.
     */
    override fun getTemplateRestaurantDetail(id: Long?): Flow<Resource<Pair<Restaurant, WorkSpaceTemplateSetting>>> = resource {
        // Example: a null id reads BuildConfig.WORKSPACE_ID, while id 42 reads workspace 42. Both
        // requests below use the same resolved id.
        val workspaceId = id ?: BuildConfig.WORKSPACE_ID
        // The workspace is required; without its data the setting is never requested.
        val restaurant = safeApiCoroutineResult { apiService.getWorkspace(workspaceId) }
        // A setting without data is replaced by a default WorkSpaceTemplateSetting, so the pair is
        // never missing its second part.
        Pair(restaurant, optional { apiService.getTemplateSetting(null, workspaceId) } ?: WorkSpaceTemplateSetting())
    }

    override fun getTemplateRestaurantAndSetting(
        workspaceId: Long?
    ): Flow<Resource<Triple<Restaurant, WorkSpaceTemplateSetting, List<WorkSpaceOpeningHour>>>> = resource {
        // Three requests run in turn, and only this first one must have data.
        val restaurant = safeApiCoroutineResult { apiService.getWorkspace(workspaceId) }
        // A setting without data is replaced by a default WorkSpaceTemplateSetting.
        val setting = optional { apiService.getTemplateSetting(null, workspaceId) } ?: WorkSpaceTemplateSetting()
        // Missing opening hours become an empty list. The Triple is built only after all three
        // requests have finished.
        Triple(restaurant, setting, optional { apiService.getOpeningHours(workspaceId) }.orEmpty())
    }

    override fun submitJob(workspaceId: Long?, requestBody: JobsRequest): Flow<Resource<JobsRequest>> = resource {
        // The job request is sent as given and the server's echo is returned.
        optional { apiService.submitJob(workspaceId, requestBody) }
    }

    // endregion

    // region GooglePlaceApis

    override fun getGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<PlaceAutocomplete>> = resource {
        // Both coordinates go to ApiService as given, null included.
        optional { apiService.getGeoCoding(latitude, longitude) }
    }

    override fun getAllGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<List<PlaceAutocomplete>>> = resource {
        optional { apiService.getAllGeoCoding(latitude, longitude) }
    }

    // endregion
}
