/*
 * Forwards a coupon code to the API service's validateCoupon call and returns its ApiResponseBound
 * as is.
 */
package be.weltedex.data.source.remote

import be.weltedex.coreSDK.request.model.ApiResponseBound
import be.weltedex.data.model.response.product.CouponResult

suspend fun RemoteImpl.validateCouponRequest(couponCode: String): ApiResponseBound<CouponResult> {
    return apiService.validateCoupon(couponCode)
}
