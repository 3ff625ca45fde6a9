package be.weltedex.feature.home.tabCart.manager

import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.cart.CartTimeSlotRP
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.payment.PaymentMethod
import be.weltedex.data.model.response.payment.PaymentMethodItem
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.workspace.WorkSpaceDateSettings
import java.time.LocalDate

/**
 * The cart tab's state, shared by the tab and its three pages.
 */
data class HomeTabCartState(
    val isLoading: Boolean = false,
    val couponCode: String? = null,
    val couponDetail: CouponResult? = null,
    val isCouponValidated: Boolean? = null,
    val enableEditing: Boolean? = null,
    val rebuildLayout: Boolean = false,
    /** The cart total after its discount, with the delivery price. */
    val totalFee: Double? = null,
    /** What is still missing to reach the free delivery of the chosen address. */
    val freeDeliveryPrice: String? = null,
    /** The redeemed loyalty reward the cart could use. */
    val reward: Loyalty? = null,
    /** The loyalty reward the cart uses. */
    val loyaltyDetail: Loyalty? = null,
    val isLoyaltyValidated: Boolean = false,
    val loyaltyError: String? = null,
    val deliveryValidate: Map<String, Boolean>? = null,
    val isGroupMode: Boolean = false,
    val deliveryItems: List<CartItem>? = null,
    val pickupItems: List<CartItem>? = null,
    val isUnavailable: Boolean = false,
    /** Date settings of the date picker: holidays, lead times, days with slots. */
    val holidaySettings: WorkSpaceDateSettings? = null,
    val daySelected: LocalDate? = null,
    val timeSelected: CartTimeslot? = null,
    val timeSlotData: CartTimeSlotRP? = null,
    /** The day's slots of the cart's mode that are still ahead. */
    val timeSlotsOrigin: List<CartTimeslot>? = null,
    /** timeSlotsOrigin with the full or too late slots switched off; all pages. */
    val timeSlots: List<CartTimeslot>? = null,
    /** The page of timeSlots shown. */
    val timeSlotsDisplay: List<CartTimeslot>? = null,
    val timeSlotPage: Int = 0,
    val timeSlotValidate: Map<String, Boolean>? = null,
    val paymentMethods: List<PaymentMethod>? = null,
    val paymentMethod: PaymentMethodItem? = null,
    val paymentMethodValidate: Map<String, Boolean>? = null,
) {
    /**
     * A reward counts as applied only when loyaltyDetail holds reward data. A loyaltyDetail
     * without it does not count.
     */
    fun isApplyReward(): Boolean = loyaltyDetail?.rewardData != null
}

/**
 * The cart tab's pager: the page shown, and which step buttons may be tapped.
 */
data class HomeTabCartPageState(
    val pageIndex: Int = 0,
    val isEnable: Boolean = false,
    val smoothView: Boolean = false,
    val isEnableTabCheckout: Boolean = true,
    val isEnableTabPayment: Boolean = false,
    val isEnableTabOrder: Boolean = false,
)
