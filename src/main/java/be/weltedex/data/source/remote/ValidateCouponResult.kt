/*
 * Runs validateCouponRequest inside safeApiCoroutineResult, which turns the bounded response into
 * a plain CouponResult.
 */
package be.weltedex.data.source.remote

import be.weltedex.data.model.response.product.CouponResult

suspend fun RemoteImpl.validateCouponResult(couponCode: String): CouponResult {
    return safeApiCoroutineResult { validateCouponRequest(couponCode) }
}
