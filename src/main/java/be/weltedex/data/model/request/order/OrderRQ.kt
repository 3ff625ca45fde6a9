package be.weltedex.data.model.request.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of a new order. CartManager.createOrderRequestParams builds it from the saved cart and
 * the choices made on the cart screens, starting from the empty constructor and setting each
 * field.
 *
 * @param date the pick-up or delivery day, "yyyy-MM-dd".
 * @param time the chosen time slot's time, null when none was chosen.
 * @param dateTime date and time together, "yyyy-MM-dd HH:mm:ss"; "00:00:00" without a time slot.
 * @param rewardId the id of the loyalty whose reward is redeemed with this order.
 * @param type the order mode, a PickUpOptionsType value (0 take away, 1 delivery, 2 group order).
 * @param addressType how the delivery address was given, an AddressType value.
 * @param address the delivery address text; "" when not delivering.
 * @param paymentMethod the payment method type of the chosen payment method.
 * @param oldOrderId the unpaid order this one replaces, when the user retries a payment.
 */
@Serializable
data class OrderRQ(
    @SerialName("workspace_id") var workspaceID: Long? = null,
    @SerialName("date") var date: String? = null,
    @SerialName("time") var time: String? = null,
    @SerialName("date_time") var dateTime: String? = null,
    @SerialName("setting_timeslot_detail_id") var settingTimeSlotDetailId: Long? = null,
    @SerialName("group_id") var groupId: Long? = null,
    @SerialName("reward_id") var rewardId: Long? = null,
    @SerialName("coupon_code") var couponCode: String? = null,
    @SerialName("coupon_id") var couponID: Long? = null,
    @SerialName("type") var type: Int? = null,
    @SerialName("lat") var lat: Double? = null,
    @SerialName("lng") var lng: Double? = null,
    @SerialName("address_type") var addressType: Int? = null,
    @SerialName("address") var address: String? = null,
    @SerialName("setting_delivery_condition_id") var settingDeliveryConditionId: Long? = null,
    @SerialName("note") var note: String? = null,
    @SerialName("items") var items: List<OrderCreateProduct>? = null,
    @SerialName("payment_method") var paymentMethod: Int? = null,
    @SerialName("setting_payment_id") var settingPaymentId: Long? = null,
    @SerialName("old_order_id") var oldOrderId: Long? = null,
)
