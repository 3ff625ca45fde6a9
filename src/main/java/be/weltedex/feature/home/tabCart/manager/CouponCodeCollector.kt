/*
 * Applies each coupon check result from a flow to the cart view model. The data pairs a coupon
 * detail with a map of boolean flags. While loading, the code is marked as pending. On success the
 * coupon is either stored in the cart manager or rejected. On error the coupon is either removed
 * or the coupon state is reset. Each state update copies vm.stateValue, so fields not named there
 * keep their values.
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.R
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_CODE_INVALID
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_EXPIRED
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_MAX_TIME_ALL
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_COUPON_MAX_TIME_SINGLE
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.product.CouponResult

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

class CouponCodeCollector(
    private val vm: HomeTabCartVM,
    private val code: String,
    private val showMessage: Boolean
) : FlowCollector<Resource<Pair<CouponResult?, Map<String,Boolean>?>>> {
    override suspend fun emit(coupon: Resource<Pair<CouponResult?, Map<String,Boolean>?>>) {
        when (coupon) {
            is Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(isLoading = true, couponCode = code)
            }
            is Resource.Success -> {
                val couponDetail = coupon.data?.first
                val validateData = coupon.data?.second
                // The coupon counts as valid when at least one flag is true. For example, {"a":
                // false, "b": true} gives true, while an empty or null map gives false.
                val validate = validateData?.any { it.value } ?: false

                // A missing detail resets the coupon state without posting a message, unlike the
                // case at 58, which explains the refusal.
                if (couponDetail == null) {
                    vm._state.value = vm.stateValue.copy(
                        isLoading = false,
                        isCouponValidated = false,
                        couponDetail = null,
                        enableEditing = false
                    )
                } else {
                    if (validate) {
                        // Accepting a coupon sets loyaltyDetail to null here and in the state
                        // below, so a coupon and a loyalty detail are never both kept by this
                        // path.
                        vm.cartManager.couponCode = code
                        vm.cartManager.couponDetail = couponDetail
                        vm.cartManager.couponValidate = validateData
                        vm.cartManager.loyaltyDetail = null
                        // Saving comes after all four fields are set, so the saved cart has the
                        // full coupon at once.
                        vm.cartManager.save()

                        // showMessage only controls the success message; the refusal message at 58
                        // is always posted.
                        if (showMessage) {
                            vm.message.postValue(vm.context.getString(R.string.cart_get_coupon_success))
                        }
                        vm._state.value = vm.stateValue.copy(
                            isLoading = false,
                            isCouponValidated = true,
                            couponDetail = couponDetail,
                            enableEditing = true,
                            loyaltyDetail = null,
                            isLoyaltyValidated = false
                        )
                    } else {
                        vm.message.postValue(vm.context.getString(R.string.coupon_discount_does_not_apply_in_cart))
                        // couponDetail is cleared even though the server returned one, because the
                        // flags did not allow it in this cart.
                        vm._state.value = vm.stateValue.copy(
                            isLoading = false,
                            isCouponValidated = false,
                            couponDetail = null,
                            enableEditing = false
                        )
                    }
                }
            }
            is Resource.Error -> {
                val errorCode = coupon.code
                val message = coupon.message
                when (errorCode) {
                    // The four coupon errors show the server message and remove the coupon. Other
                    // codes only reset the coupon state, with no message,
                    // and editing stays as it was.
                    ERROR_COUPON_CODE_INVALID, ERROR_COUPON_EXPIRED, ERROR_COUPON_MAX_TIME_ALL,
                    ERROR_COUPON_MAX_TIME_SINGLE -> {
                        vm.message.postValue(message)
                        vm.removeCouponCode()
                    }
                    else -> {
                        vm._state.value = vm.stateValue.copy(
                            isLoading = false,
                            isCouponValidated = false,
                            couponDetail = null
                        )
                    }
                }
            }
        }
    }
}
