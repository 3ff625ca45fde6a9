/*
 * Holds one coupon as decoded from JSON with kotlinx.serialization; it is Parcelable so it can be
 * passed between Android components, and it carries a DiffUtil callback for list diffing.
 */
package be.weltedex.data.model.response.product

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.loyalty.DiscountType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when a key is missing; discount falls back
 * to 0.0 rather than null.
 */
@Parcelize
@Serializable
data class CouponResult(
    @SerialName("id") val id: Long? = null,
    @SerialName("code") val code: String? = null,
    @SerialName("promo_name") val promoName: String? = null,
    @SerialName("workspace_id") val workspaceID: Long? = null,
    @SerialName("workspace") val workspace: Restaurant? = null,
    @SerialName("max_time_all") val maxTimeAll: Long? = null,
    @SerialName("max_time_single") val maxTimeSingle: Long? = null,
    @SerialName("currency") val currency: String? = null,
    @SerialName("discount") val discount: Double = 0.0,
    @SerialName("expire_time") val expireTime: String? = null,
    @SerialName("discount_type") @DiscountType val discountType: Int? = null,
    @SerialName("percentage") val percentage: Double? = null,
) : Parcelable {
    companion object {
        val diff: DiffUtil.ItemCallback<CouponResult> = object : DiffUtil.ItemCallback<CouponResult>() {
            // Identity rests on id alone, so two coupons that both have a null id count as the
            // same item.
            override fun areItemsTheSame(oldItem: CouponResult, newItem: CouponResult): Boolean =
                oldItem.id == newItem.id

            // Data-class equality compares every constructor property, including the nested
            // workspace, so any changed field triggers a rebind.
            override fun areContentsTheSame(oldItem: CouponResult, newItem: CouponResult): Boolean =
                oldItem == newItem
        }
    }
}
