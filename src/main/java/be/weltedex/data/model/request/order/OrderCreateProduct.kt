package be.weltedex.data.model.request.order

import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.totalFee
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.product.CouponResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One cart line as sent in [OrderRQ.items].
 *
 * price is the line total before any discount: the product price and the selected options'
 * prices, times the quantity. couponDiscount, redeemDiscount and groupDiscount hold this line's
 * share of the order discount; only the one for the discount in force is non-zero.
 */
@Serializable
data class OrderCreateProduct(
    @SerialName("product_id") val productId: Long? = null,
    @SerialName("quantity") val quantity: Int? = null,
    @SerialName("price") val price: Double? = null,
    @SerialName("coupon_discount") val couponDiscount: Double = 0.0,
    @SerialName("redeem_discount") val redeemDiscount: Double = 0.0,
    @SerialName("group_discount") val groupDiscount: Double = 0.0,
    @SerialName("options") val options: List<OrderCreateOption>? = null,
)

/**
 * An option of a cart line with the items chosen in it.
 */
@Serializable
data class OrderCreateOption(
    @SerialName("option_id") val optionId: Int? = null,
    @SerialName("option_item_ids") val optionItemIds: List<Long>? = null,
)

/**
 * Builds the order line for [cartItem].
 *
 * [discount] is the line's discount amount as Cart.calculatorItemDiscount works it out. It is
 * booked to the discount that calculatorItemDiscount
 * applies first: the group's, for a group order with neither a coupon nor reward data; otherwise the
 * coupon's; otherwise the reward's. With none of them it is dropped.
 *
 * Only the selected items of each option are sent, the same ones the price counts.
 */
fun createOrderCreateProduct(
    cartItem: CartItem,
    couponDetail: CouponResult?,
    loyaltyDetail: Loyalty?,
    discount: Double,
    isGroupOrder: Boolean,
): OrderCreateProduct {
    /**
     * A loyalty counts as a reward only when rewardData is set; without it, the loyalty does not
     * block the group discount.
     */
    val hasReward = loyaltyDetail?.rewardData != null
    /**
     * A group discount applies only with neither a coupon nor a reward, the same order
     * calculatorItemDiscount uses.
     */
    val isGroupDiscount = isGroupOrder && couponDetail == null && !hasReward
    /**
     * A coupon comes next, so a group order with a coupon books the discount to the coupon.
     */
    val isCouponDiscount = !isGroupDiscount && couponDetail != null
    /**
     * The three flags never hold together, so at most one field below gets the amount. With all
     * three false (a non-group order without coupon or reward), the discount is sent nowhere.
     */
    val isRewardDiscount = !isGroupDiscount && !isCouponDiscount && hasReward

    /**
     * price stays the undiscounted totalFee; the discount travels only in the chosen field. A null
     * options list stays null, and items without an id are left out of optionItemIds.
     */
    return OrderCreateProduct(
        productId = cartItem.products.id,
        quantity = cartItem.quantities,
        price = cartItem.totalFee,
        couponDiscount = if (isCouponDiscount) discount else 0.0,
        redeemDiscount = if (isRewardDiscount) discount else 0.0,
        groupDiscount = if (isGroupDiscount) discount else 0.0,
        options = cartItem.options?.map { option ->
            OrderCreateOption(
                optionId = option.id,
                optionItemIds = option.selectedItem.mapNotNull { it.id?.toLong() },
            )
        },
    )
}
