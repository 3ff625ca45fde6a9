package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.order.OrderRQ
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.CartTimeSlotRP
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.history.OrderProduct
import be.weltedex.data.model.response.history.ReOrderWrap
import be.weltedex.data.model.response.payment.OnlinePaymentCombine
import be.weltedex.data.model.response.workspace.WorkSpaceDateSettings

import kotlinx.coroutines.flow.Flow

/**
 * Placing, reading and repeating orders, and the days, time slots and holidays an order can be
 * placed for.
 */
interface OrderRemote {

    fun getOrderDetail(orderId: Long?): Flow<Resource<History>>

    fun createOrder(body: OrderRQ?): Flow<Resource<History>>

    fun createOfflineOrder(orderBody: OrderRQ?): Flow<Resource<History>>

    /**
     * Places the order and then asks for its payment link; an order with nothing to pay gets no
     * link.
     */
    fun createOnlineOrder(totalPrice: Double, orderBody: OrderRQ?): Flow<Resource<OnlinePaymentCombine>>

    fun createReOrder(oldOrder: History): Flow<Resource<ReOrderWrap>>

    fun clearOrder(orderId: Long?): Flow<Resource<Boolean>>

    /**
     * The current state of an ordered product, with its options, as a new cart line. Throws when
     * the server fails.
     */
    suspend fun fetchNewProductInfo(orderProduct: OrderProduct?): CartItem

    /**
     * This overload returns the whole date settings for an order mode and, through groupOrderId
     * and isGroupOrderMode, for a group order; the one below returns only the holiday list.
     */
    fun getHolidayExceptions(
        workspaceId: Long?,
        groupOrderId: Long?,
        orderMode: Int,
        isGroupOrderMode: Boolean
    ): Flow<Resource<WorkSpaceDateSettings>>

    fun getHolidayExceptions(workspaceId: Long?): Flow<Resource<List<HolidayTime>>>

    /**
     * date is the day as "yyyy-MM-dd" and type the order mode, as for Repository.getOrderTimeSlot.
     */
    fun getOrderTimeSlot(workspaceId: Long?, date: String?, type: Int): Flow<Resource<CartTimeSlotRP>>

    /**
     * Keyed by date, whether that day has a time slot for the order mode.
     */
    fun getDayHasTimeSlot(workspaceId: Long?, orderMode: Int): Flow<Resource<Map<String, Boolean>>>
}
