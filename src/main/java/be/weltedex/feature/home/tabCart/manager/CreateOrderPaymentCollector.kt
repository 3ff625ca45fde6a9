/*
 * Handles the result of creating an order with online payment. On success, a test account opens
 * payment dialog type 1 directly. Other accounts get their payment links published, or dialog type
 * 1 for a zero total with no links, and the order detail is saved in cartManager. A success
 * without data sets order dialog type 2. Errors go to handleOrderFailed.
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.R
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.payment.OnlinePaymentCombine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CreateOrderPaymentCollector(
    private val vm: HomeTabCartVM,
    private val scope: CoroutineScope,
    private val orderTotalPrice: Double
) : FlowCollector<Resource<OnlinePaymentCombine?>> {
    override suspend fun emit(value: Resource<OnlinePaymentCombine?>) {
        when (value) {
            Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = true
                )
            }

            is Resource.Success -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = false
                )

                value.data?.let {
                    // Test accounts skip the link handling, and their order detail is not saved to
                    // cartManager.
                    if (it.orderDetail.isTestAccount) {
                        vm._paymentDialogType.value =
                            Pair(1, it.orderDetail.id)
                    } else {
                        // Any non-zero total routes to the link branch; without a link the user is
                        // told so. Only a zero total with no links opens dialog type 1.
                        if (it.paymentLinks != null || orderTotalPrice != 0.0) {
                            vm._mollieOrderLink.value = it.paymentLinks
                            if (it.paymentLinks == null) vm.message.postValue(vm.context.getString(R.string.cart_payment_link_missing))
                        } else {
                            vm._paymentDialogType.value =
                                Pair(1, it.orderDetail.id)
                        }
                        // The detail is saved after the link or dialog is published, for both the
                        // link branch and the zero-total branch.
                        vm.cartManager.orderDetail = it.orderDetail
                        vm.cartManager.save()
                    }
                } ?: let {
                    vm._orderDialogType.value =
                        Pair(2, null)
                }
            }

            is Resource.Error -> {
                vm.handleOrderFailed(value)
            }
        }
    }
}
