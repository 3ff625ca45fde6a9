/*
 * Declares the ordering server's endpoints as Retrofit suspend functions, in regions for auth and
 * profile, restaurants and workspaces, products, coupons and loyalty, orders, notifications and
 * geocoding. Retrofit builds the implementation from the annotations. @Path fills the URL
 * template, @Query and form @Field values are turned to text and appended in parameter order, and
 * a @Body goes through the configured converter as the request body. Each call suspends until the
 * answer is parsed into the envelope, or throws.
 */
package be.weltedex.data.source.remote

import be.weltedex.coreSDK.request.model.ApiResponseBound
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
import be.weltedex.data.model.response.cart.CartTimeSlotRP
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.history.ReOrderWrap
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.notification.NotificationResponse
import be.weltedex.data.model.response.notification.RegisterNotify
import be.weltedex.data.model.response.option.OptionResponse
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

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The ordering server's API, relative to its `.../api/v1/` base; the server stand-in in
 * stubs/server answers these. Every answer is an [ApiResponseBound] envelope. Lists of product ids
 * go as one comma-separated product_ids value, and a null query or form value is left out. A null
 * path id fails before anything is sent.
 */
interface ApiService {

    // region auth and profile

    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("email") email: String?,
        @Field("password") password: String,
    ): ApiResponseBound<User>

    /**
     * workspace_id and group_id are left out when null, so a sign-in outside any workspace or
     * group carries neither.
     */
    @FormUrlEncoded
    @POST("login/social")
    suspend fun loginSocial(
        @Field("provider") provider: String?,
        @Field("access_token") accessToken: String?,
        @Field("workspace_id") workspaceId: Long?,
        @Field("group_id") groupId: Long?,
    ): ApiResponseBound<User>

    /**
     * Every field is nullable, so a form missing some data still sends the rest; lat and lng go as
     * plain decimal text, 50.85 as "50.85".
     */
    @FormUrlEncoded
    @POST("register")
    suspend fun register(
        @Field("first_name") firstName: String?,
        @Field("last_name") lastName: String?,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("password_confirmation") passwordConfirmation: String?,
        @Field("phone") phone: String?,
        @Field("gender_id") genderId: Int?,
        @Field("birthday") birthday: String?,
        @Field("address") address: String?,
        @Field("lat") lat: Double?,
        @Field("lng") lng: Double?,
    ): ApiResponseBound<User>

    /**
     * email is non-null, so it is always in the form; the answer's data is a string.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    suspend fun forgotPassword(@Field("email") email: String): ApiResponseBound<String>

    /**
     * All four fields are non-null and always sent; the answer is a ChangePasswordRP rather than a
     * User.
     */
    @FormUrlEncoded
    @POST("reset_password")
    suspend fun resetPassword(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirmation: String,
        @Field("token") token: String,
    ): ApiResponseBound<ChangePasswordRP>

    /**
     * Signs in again with a token the server gave (the one a confirmed registration answers with).
     */
    @FormUrlEncoded
    @POST("auth/token/validate_account")
    suspend fun validateAccountWithToken(@Field("token") token: String?): ApiResponseBound<User>

    /**
     * Confirms a registration with the token sent to the new user, and signs them in.
     */
    @FormUrlEncoded
    @POST("auth/token/validate_register")
    suspend fun validateRegister(@Field("token") token: String?): ApiResponseBound<User>

    /**
     * authorization is the whole header value, "Bearer <token>".
     */
    @POST("auth/token/refresh")
    suspend fun refreshToken(@Header("Authorization") authorization: String): ApiResponseBound<TokenResponse>

    /**
     * No parameters; the answer is a User, as for updateProfile.
     */
    @GET("profile")
    suspend fun getProfile(): ApiResponseBound<User>

    /**
     * The whole User goes through the configured converter as the body, and the answer is a User
     * again.
     */
    @PUT("profile")
    suspend fun updateProfile(@Body body: User): ApiResponseBound<User>

    @Multipart
    @POST("profile/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): ApiResponseBound<User>

    /**
     * DELETE on the same path that uploadAvatar posts to; the answer is the User.
     */
    @DELETE("profile/avatar")
    suspend fun deleteAvatar(): ApiResponseBound<User>

    // endregion

    // region restaurants

    @GET("categories")
    suspend fun getCategories(@Query("limit") limit: Int, @Query("page") page: Int): ApiResponseBound<Paging<CategoryResponse>>

    /**
     * The filters go as a JSON body while limit and page go in the query string; the answer is a
     * plain list, not a Paging page.
     */
    @POST("categories/restaurants")
    suspend fun getCategoriesWithRestaurant(
        @Body request: HomeTabSearchRequest,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
    ): ApiResponseBound<List<CategoryResponse>>

    /**
     * radius is a required Long and always sent, while a null lat or lng is left out of the query.
     */
    @GET("restaurants/home_groups")
    suspend fun getHomeGroups(
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("radius") radius: Long,
    ): ApiResponseBound<List<TabHomeGroup>>

    /**
     * Only page, limit and radius always go out: page 1, limit 20, radius 5000, category 3 and
     * every other value null give restaurants/near?page=1&limit=20&radius=5000&category_id=3.
     */
    @GET("restaurants/near")
    suspend fun getRestaurantsNear(
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("radius") radius: Long,
        @Query("category_id") categoryId: Int?,
        @Query("open_type") openType: Int?,
        @Query("order_by") orderBy: String?,
        @Query("keyword") keyword: String?,
    ): ApiResponseBound<RestaurantRP>

    /**
     * The same location and paging query as restaurants/near, without the filters or radius, and
     * the same RestaurantRP answer.
     */
    @GET("restaurants/ordered")
    suspend fun getRestaurantsOrdered(
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ApiResponseBound<RestaurantRP>

    /**
     * Same shape as getRestaurantsOrdered; only the path differs.
     */
    @GET("restaurants/liked")
    suspend fun getRestaurantsLiked(
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ApiResponseBound<RestaurantRP>

    /**
     * Answers with the full Restaurant form of one workspace.
     */
    @GET("workspaces/{workspace_id}")
    suspend fun getWorkspace(@Path("workspace_id") workspaceId: Long?): ApiResponseBound<Restaurant>

    /**
     * Each per-workspace read from here takes only the id, in the path.
     */
    @GET("workspaces/{workspace_id}/opening_hours")
    suspend fun getOpeningHours(@Path("workspace_id") workspaceId: Long?): ApiResponseBound<List<WorkSpaceOpeningHour>>

    /**
     * Answers with WorkspacePreferenceSettings, whose take-away and delivery minute values
     * getMinTimeOrderByOrderType chooses between.
     */
    @GET("workspaces/{workspace_id}/preference_settings")
    suspend fun getPreferenceSettings(@Path("workspace_id") workspaceId: Long?): ApiResponseBound<WorkspacePreferenceSettings>

    @GET("workspaces/{workspace_id}/holiday_exceptions")
    suspend fun getHolidayExceptions(@Path("workspace_id") workspaceId: Long?): ApiResponseBound<List<HolidayTime>>

    /**
     * Everything the cart's date picker needs for one order mode; group_id only in a group order.
     */
    @GET("workspaces/{workspace_id}/date_settings")
    suspend fun getDateSettings(
        @Path("workspace_id") workspaceId: Long?,
        @Query("group_id") groupId: Long?,
        @Query("order_mode") orderMode: Int,
        @Query("is_group_order") isGroupOrder: Boolean,
    ): ApiResponseBound<WorkSpaceDateSettings>

    /**
     * date is "yyyy-MM-dd"; type the order mode.
     */
    @GET("workspaces/{workspace_id}/timeslots")
    suspend fun getTimeSlots(
        @Path("workspace_id") workspaceId: Long?,
        @Query("date") date: String?,
        @Query("type") type: Int,
    ): ApiResponseBound<CartTimeSlotRP>

    /**
     * type is always sent; the answer is a map of string keys to booleans rather than a list of
     * slots.
     */
    @GET("workspaces/{workspace_id}/timeslot_days")
    suspend fun getTimeSlotDays(
        @Path("workspace_id") workspaceId: Long?,
        @Query("type") type: Int,
    ): ApiResponseBound<Map<String, Boolean>>

    /**
     * The delivery conditions that apply at the point.
     */
    @GET("workspaces/{workspace_id}/delivery_conditions")
    suspend fun getDeliveryConditions(
        @Path("workspace_id") workspaceId: Long?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): ApiResponseBound<List<WorkspaceDelivery>>

    /**
     * The delivery condition with the lowest minimum that applies at the point.
     */
    @GET("workspaces/{workspace_id}/delivery_conditions/min")
    suspend fun getMinDeliveryCondition(
        @Path("workspace_id") workspaceId: Long?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): ApiResponseBound<WorkspaceDelivery>

    /**
     * group_id is left out when null, so outside a group only the workspace id is sent.
     */
    @GET("workspaces/{workspace_id}/payment_methods")
    suspend fun getPaymentMethods(
        @Path("workspace_id") workspaceId: Long?,
        @Query("group_id") groupId: Long?,
    ): ApiResponseBound<List<PaymentMethod>>

    /**
     * The body goes as JSON, and the answer's data is again a ContactRQ.
     */
    @POST("workspaces/{workspace_id}/contacts")
    suspend fun createContact(@Path("workspace_id") workspaceId: Long?, @Body body: ContactRQ): ApiResponseBound<ContactRQ>

    /**
     * Same pattern as createContact, with a JobsRequest as both body and answer.
     */
    @POST("workspaces/{workspace_id}/jobs")
    suspend fun submitJob(@Path("workspace_id") workspaceId: Long?, @Body body: JobsRequest): ApiResponseBound<JobsRequest>

    /**
     * The group template, found by the app's token or by its id.
     */
    @GET("group_template")
    suspend fun getGroupTemplate(@Query("token") token: String?, @Query("id") id: Long?): ApiResponseBound<GroupRestaurantResponse>

    /**
     * A workspace's template setting, found by the app's token or by the workspace id.
     */
    @GET("template_setting")
    suspend fun getTemplateSetting(
        @Query("token") token: String?,
        @Query("workspace_id") workspaceId: Long?,
    ): ApiResponseBound<WorkSpaceTemplateSetting>

    /**
     * Every query value is nullable, so getGroups(id, null, null, null, null) sends only
     * workspace_id; the type query is named requestType here.
     */
    @GET("groups")
    suspend fun getGroups(
        @Query("workspace_id") workspaceId: Long?,
        @Query("type") requestType: String?,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): ApiResponseBound<Paging<Group>>

    /**
     * One group by id, in the shape getGroups pages through.
     */
    @GET("groups/{group_id}")
    suspend fun getGroup(@Path("group_id") groupId: Long?): ApiResponseBound<Group>

    // endregion

    // region products

    /**
     * The menu: the workspace's product categories with their products.
     */
    @GET("categories/products")
    suspend fun getProducts(
        @Query("workspace_id") workspaceId: Long?,
        @Query("keyword") keyword: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
    ): ApiResponseBound<Paging<ProductCategory>>

    /**
     * Takes the category id in the path, unlike getProducts, which finds categories by
     * workspace_id.
     */
    @GET("product_categories/{category_id}")
    suspend fun getProductCategory(@Path("category_id") categoryId: Long?): ApiResponseBound<ProductCategory>

    @GET("products/{product_id}")
    suspend fun getProduct(@Path("product_id") productId: Long?): ApiResponseBound<Product>

    /**
     * The product id is a non-null Long here, so a null id cannot reach this call. limit and page
     * are sent only when set, yet the answer is a plain list.
     */
    @GET("products/{product_id}/options")
    suspend fun getProductOptions(
        @Path("product_id") productId: Long,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
    ): ApiResponseBound<List<OptionResponse>>

    /**
     * No paging parameters are sent, though the answer comes wrapped in Paging.
     */
    @GET("products/{product_id}/suggestions")
    suspend fun getProductSuggestions(@Path("product_id") productId: Long): ApiResponseBound<Paging<Product>>

    /**
     * Like and unlike use POST and DELETE on one path, while toggle has its own path; all three
     * answer with the Product.
     */
    @POST("products/{product_id}/like")
    suspend fun likeProduct(@Path("product_id") productId: Long?): ApiResponseBound<Product>

    @DELETE("products/{product_id}/like")
    suspend fun unLikeProduct(@Path("product_id") productId: Long?): ApiResponseBound<Product>

    @POST("products/{product_id}/like/toggle")
    suspend fun toggleLikeProduct(@Path("product_id") productId: Long?): ApiResponseBound<Product>

    /**
     * Whether the product can be ordered at this moment.
     */
    @GET("products/{product_id}/validate_timeslot")
    suspend fun validateTimeSlot(@Path("product_id") productId: Long?): ApiResponseBound<Boolean>

    /**
     * A null productIds leaves product_ids out of the query altogether; the answer maps string
     * keys to booleans.
     */
    @GET("products/available")
    suspend fun checkProductAvailable(@Query("product_ids") productIds: String?): ApiResponseBound<Map<String, Boolean>>

    /**
     * Same query and answer shape as checkProductAvailable, on another path.
     */
    @GET("products/validate_delivery")
    suspend fun validateDelivery(@Query("product_ids") productIds: String?): ApiResponseBound<Map<String, Boolean>>

    /**
     * date is "yyyy-MM-dd" and time a time of day such as "12:30"; without a time the whole day
     * is checked.
     */
    @GET("products/validate_timeslot")
    suspend fun validateProductsTimeSlot(
        @Query("date") date: String?,
        @Query("time") time: String?,
        @Query("product_ids") productIds: String?,
    ): ApiResponseBound<Map<String, Boolean>>

    /**
     * code is non-null and always sent.
     */
    @GET("products/validate_coupon")
    suspend fun validateCoupon(@Query("code") couponCode: String): ApiResponseBound<CouponResult>

    // endregion

    // region coupons and loyalty

    @GET("coupons")
    suspend fun getCoupons(
        @Query("workspace_id") workspaceId: Long?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
    ): ApiResponseBound<Paging<CouponResult>>

    @GET("coupons/{coupon_id}")
    suspend fun getCoupon(@Path("coupon_id") id: Long?): ApiResponseBound<CouponResult>

    /**
     * Which of the products the coupon applies to.
     */
    @GET("coupons/validate_products")
    suspend fun validateCouponProducts(
        @Query("code") couponCode: String?,
        @Query("product_ids") productIds: String?,
    ): ApiResponseBound<Map<String, Boolean>>

    /**
     * page and limit are plain Ints here, so both are always in the query.
     */
    @GET("loyalties")
    suspend fun getLoyalties(@Query("page") page: Int, @Query("limit") limit: Int): ApiResponseBound<Paging<Loyalty>>

    /**
     * With is_template the id is a workspace id and the answer is the user's loyalty there.
     */
    @GET("loyalties/{id}")
    suspend fun getLoyalty(@Path("id") id: Long?, @Query("is_template") isTemplate: Boolean): ApiResponseBound<Loyalty>

    /**
     * The user's loyalty at the workspace with the reward they redeemed and have not used yet in
     * reward_data; no data when there is none.
     */
    @GET("loyalties/my_redeem")
    suspend fun getMyRedeem(@Query("workspace_id") workspaceId: Long?): ApiResponseBound<Loyalty>

    /**
     * Form fields; a null loyalty_id is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("loyalties/redeem")
    suspend fun redeem(
        @Field("workspace_id") workspaceId: Long?,
        @Field("loyalty_id") loyaltyId: Long?,
    ): ApiResponseBound<Loyalty>

    /**
     * The loyalty id fills the path and redeem_id goes in the query; a null redeem_id is left out.
     */
    @GET("loyalties/{loyalty_id}/physical_reward")
    suspend fun getLastRewardPhysical(
        @Path("loyalty_id") loyaltyId: Long?,
        @Query("redeem_id") redeemId: Long?,
    ): ApiResponseBound<Loyalty>

    /**
     * Which of the products the reward applies to.
     */
    @GET("rewards/{reward_id}/validate_products")
    suspend fun validateRewardProducts(
        @Path("reward_id") rewardId: Long,
        @Query("workspace_id") workspaceId: Long?,
        @Query("product_ids") productIds: String?,
    ): ApiResponseBound<Map<String, Boolean>>

    // endregion

    // region orders

    @GET("orders")
    suspend fun getOrders(
        @Query("workspace_id") workspaceId: Long?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): ApiResponseBound<Paging<History>>

    /**
     * One order by id, in the same History shape that getOrders pages through.
     */
    @GET("orders/{order_id}")
    suspend fun getOrder(@Path("order_id") orderId: Long?): ApiResponseBound<History>

    /**
     * The OrderRQ goes as the JSON body; the answer is the created order as History.
     */
    @POST("orders")
    suspend fun createOrder(@Body body: OrderRQ): ApiResponseBound<History>

    /**
     * Cancels an order that is not paid yet.
     */
    @DELETE("orders/{order_id}")
    suspend fun clearOrder(@Path("order_id") orderId: Long?): ApiResponseBound<Boolean>

    /**
     * What of a past order can be ordered again now.
     */
    @POST("orders/{order_id}/reorder")
    suspend fun reOrder(@Path("order_id") orderId: Long?): ApiResponseBound<ReOrderWrap>

    /**
     * PUT with a JSON OrderPaymentMethodRQ on an existing order; answers with that order as
     * History.
     */
    @PUT("orders/{order_id}/payment")
    suspend fun updatePayment(@Path("order_id") orderId: Long?, @Body body: OrderPaymentMethodRQ): ApiResponseBound<History>

    /**
     * Both values are non-null: the id fills the path and total_price goes as form text, 12.5 as
     * "12.5".
     */
    @FormUrlEncoded
    @POST("orders/{order_id}/payment_link")
    suspend fun getPaymentLink(
        @Path("order_id") orderId: Long,
        @Field("total_price") totalPrice: Double,
    ): ApiResponseBound<PaymentLinks>

    // endregion

    // region notifications

    @GET("notifications")
    suspend fun getNotifications(
        @Query("workspace_id") workspaceId: Long?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ApiResponseBound<Paging<NotificationResponse>>

    /**
     * Answers with a string in data rather than with the notification.
     */
    @POST("notifications/{notification_id}/read")
    suspend fun readNotification(@Path("notification_id") id: Long?): ApiResponseBound<String>

    /**
     * type is a required Int; a null device_id or token is left out of the form.
     */
    @FormUrlEncoded
    @POST("devices")
    suspend fun registerDevice(
        @Field("device_id") deviceId: String?,
        @Field("token") token: String?,
        @Field("type") type: Int,
    ): ApiResponseBound<RegisterNotify>

    /**
     * Same form shape as disableDevice, device_id plus type, and both answer with a string.
     */
    @FormUrlEncoded
    @POST("devices/enable")
    suspend fun enableDevice(@Field("device_id") deviceId: String?, @Field("type") type: Int): ApiResponseBound<String>

    /**
     * Mirror of enableDevice, on devices/disable.
     */
    @FormUrlEncoded
    @POST("devices/disable")
    suspend fun disableDevice(@Field("device_id") deviceId: String?, @Field("type") type: Int): ApiResponseBound<String>

    // endregion

    // region geocoding

    /**
     * The point with the addresses found for it in gmap_results, the most precise last.
     */
    @GET("geocoding")
    suspend fun getGeoCoding(@Query("lat") latitude: Double?, @Query("lng") longitude: Double?): ApiResponseBound<PlaceAutocomplete>

    /**
     * Every address found for the point, each as a place with its own position.
     */
    @GET("geocoding/places")
    suspend fun getAllGeoCoding(@Query("lat") latitude: Double?, @Query("lng") longitude: Double?): ApiResponseBound<List<PlaceAutocomplete>>

    // endregion
}
