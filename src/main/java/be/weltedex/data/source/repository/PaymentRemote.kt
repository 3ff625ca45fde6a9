/*
 * Server calls for the payment methods a workspace or group offers, for changing an order's
 * payment method, and for a Mollie payment link for an order's total.
 */
package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.order.OrderPaymentMethodRQ
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.payment.PaymentLinks
import be.weltedex.data.model.response.payment.PaymentMethod

import kotlinx.coroutines.flow.Flow

/**
 * The payment methods of a workspace and the payment of an order.
 */
interface PaymentRemote {

    fun getPaymentMethods(workspaceId: Long?, groupId: Long?): Flow<Resource<List<PaymentMethod>>>

    fun updatePayment(orderId: Long?, body: OrderPaymentMethodRQ): Flow<Resource<History>>

    /**
     * orderId is non-null here, so the order must exist before its link is asked for.
     */
    fun getMolliePaymentUrl(orderId: Long, totalPrice: Double): Flow<Resource<PaymentLinks>>
}
