/*
 * Declares the remote data contract: it gathers eight inherited remote interfaces and adds
 * account, catalogue, coupon, loyalty, delivery and contact calls. Every method declared here
 * returns a Flow wrapping a Resource, so callers collect the result rather than await it. Payloads
 * range from single models to Paging pages, lists, maps and Pairs. Several validation calls return
 * Map<String, Boolean>. The combined calls pack two results into one Pair, so a single collection
 * yields both.
 */
package be.weltedex.data.source.repository

import be.weltedex.config.AppConstant
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.Paging
import be.weltedex.data.model.request.ContactRQ
import be.weltedex.data.model.request.HomeTabSearchRequest
import be.weltedex.data.model.response.CategoryResponse
import be.weltedex.data.model.response.TabHomeGroup
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.auth.ChangePasswordRP
import be.weltedex.data.model.response.auth.TokenResponse
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.data.model.response.workspace.WorkspaceDelivery

import com.google.android.libraries.places.api.model.Place

import kotlinx.coroutines.flow.Flow

import okhttp3.MultipartBody

/**
 * A Remote reference also exposes every member of the eight listed interfaces, so callers need
 * only this one type.
 */
interface Remote : OrderRemote, PaymentRemote, GroupRemote, RestaurantRemote, ProductRemote,
    NotificationRemote, TemplateRemote, GooglePlaceApis {
    /**
     * The request may be null, and limit 500 with page 1 apply when omitted. Unlike
     * getAllCategory, the result is a plain List, not a Paging page.
     */
    fun getCategoriesWithRestaurant(request: HomeTabSearchRequest?, limit: Int = 500, page: Int = 1): Flow<Resource<List<CategoryResponse>>>

    fun getAllCategory(limit: Int = 500, page: Int = 1): Flow<Resource<Paging<CategoryResponse>>>

    /**
     * Coordinates may be null, but radius is a required Long. The list elements are nullable, so
     * callers must check each TabHomeGroup.
     */
    fun getRestaurant(latitude: Double?, longitude: Double?, radius: Long): Flow<Resource<List<TabHomeGroup?>>>

    fun userLoginAsync(email: String?, password: String): Flow<Resource<User>>

    fun userForgotPasswordAsync(email: String): Flow<Resource<String>>

    fun userProfile(): Flow<Resource<User>>

    fun userLoginSocialAsync(provider: String?, accessToken: String?, workspaceId: Long?, groupId: Long?): Flow<Resource<User>>

    fun updateUserProfile(body: User?): Flow<Resource<User>>

    fun uploadAvatar(file: MultipartBody.Part?): Flow<Resource<User>>

    fun deleteAvatar(): Flow<Resource<User>>

    fun refreshToken(token: String?): Flow<Resource<TokenResponse>>

    /**
     * limit and page are nullable with defaults 500 and 1. An explicit null therefore bypasses
     * those defaults rather than using them.
     */
    fun getProducts(
        workspaceId: Long?,
        keyword: String? = null,
        limit: Int? = 500,
        page: Int? = 1,
    ): Flow<Resource<Paging<ProductCategory>>>

    fun getProductSuggestions(productId: Long): Flow<Resource<Paging<Product>>>

    fun getCategoryDetail(categoryId: Long?): Flow<Resource<ProductCategory>>

    /**
     * The product ids may be null, and the result maps String keys to Boolean flags.
     */
    fun validateDelivery(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>>

    fun validateRewardProducts(
        workspaceId: Long?,
        rewardId: Long,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>>

    /**
     * The first half of the Pair is nullable, so the map can arrive while the CouponResult is
     * absent.
     */
    fun validateCouponCodeAndProduct(couponCode: String?, productIds: LongArray?): Flow<Resource<Pair<CouponResult?, Map<String, Boolean>>>>

    /**
     * The delivery list is nullable inside the Pair, independent of the product map beside it.
     */
    fun validateDeliveryAndProductItem(
        workspaceId: Long?,
        lat: Double?,
        lng: Double?,
        productIds: LongArray?
    ): Flow<Resource<Pair<List<WorkspaceDelivery>?, Map<String, Boolean>>>>

    fun validateCoupon(code: String?): Flow<Resource<CouponResult>>

    fun validateRegister(token: String?): Flow<Resource<User>>

    fun resetPassword(
        email: String,
        password: String,
        confirmPassword: String,
        token: String
    ): Flow<Resource<ChangePasswordRP>>

    fun validateAccountWithToken(token: String?): Flow<Resource<User>>

    /**
     * All paging and search parameters default to null, unlike getProducts, which defaults limit
     * to 500 and page to 1.
     */
    fun getCoupons(
        id: Long?,
        limit: Int? = null,
        page: Int? = null,
        keyword: String? = null,
    ): Flow<Resource<Paging<CouponResult>>>

    /**
     * Every field defaults to null, so callers can pass any subset by name, for example only email
     * and password.
     */
    fun register(
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        password: String? = null,
        passwordConfirmation: String? = null,
        phone: String? = null,
        genderId: Int? = null,
        birthday: String? = null,
        address: String? = null,
        lat: Double? = null,
        lng: Double? = null,
    ): Flow<Resource<User>>

    /**
     * page defaults to 1 and limit to AppConstant.LIMIT, the same limit default getLoyalties uses.
     */
    fun getHistories(workspaceId: Long?, page: Int? = 1, limit: Int? = AppConstant.LIMIT): Flow<Resource<Paging<History>>>

    fun validateTimeSlot(productId: Long?): Flow<Resource<Boolean>>

    fun validateProductsTimeSlot(
        date: String? = null,
        time: String? = null,
        productIds: LongArray? = null
    ): Flow<Resource<Map<String, Boolean>>>

    fun validateProductCoupon(
        couponCode: String?,
        productIds: LongArray?
    ): Flow<Resource<Map<String, Boolean>>>

    /**
     * Returns a single WorkspaceDelivery, whereas workspaceValidateDelivery takes the same
     * arguments and returns a List.
     */
    fun workspaceMinValidateDelivery(
        workspaceId: Long?, lat: Double?, lng: Double?
    ): Flow<Resource<WorkspaceDelivery>>

    fun workspaceValidateDelivery(
        workspaceId: Long?, lat: Double?, lng: Double?
    ): Flow<Resource<List<WorkspaceDelivery>>>

    /**
     * page has no default here, so every caller must choose it.
     */
    fun getLoyalties(page: Int, limit: Int = AppConstant.LIMIT): Flow<Resource<Paging<Loyalty>>>

    fun getLoyaltyDetail(
        id: Long?,
        isTemplate: Boolean
    ): Flow<Resource<Loyalty>>

    fun getCouponDetail(id: Long?): Flow<Resource<CouponResult>>

    /**
     * The Loyalty is nullable, so the map can be present without a redeem entry.
     */
    fun getMyRedeem(workspaceId: Long?, productIds: LongArray?): Flow<Resource<Pair<Loyalty?, Map<String, Boolean>>>>

    fun loyaltyRedeem(
        workspaceId: Long?,
        loyaltyId: Long?
    ): Flow<Resource<Loyalty>>

    fun getLastRewardPhysical(loyaltyId: Long?, redeemId: Long?): Flow<Resource<Loyalty>>

    /**
     * The Place inside a Success may still be null, so callers check it.
     */
    fun getCurrentPlaceLocationByPlaceId(placeId: String?): Flow<Resource<Place>>

    /**
     * The response type is ContactRQ, the same type as the request body.
     */
    fun createContact(restaurantId: Long?, body: ContactRQ?): Flow<Resource<ContactRQ>>
}
