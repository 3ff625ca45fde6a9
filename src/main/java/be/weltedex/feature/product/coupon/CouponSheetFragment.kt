/*
 * Shows a coupon in a bottom sheet: its code, its promo name and a discount line worded by
 * discount type, with the code text tinted by the mixed template color. onCreate reads the coupon
 * from the arguments that withArguments builds, and layoutLoader then fills the views from that
 * stored value. The action button runs the callback given to setOnActionClickListener, handing it
 * the sheet's dialog, or pops the back stack when no callback was set.
 */
package be.weltedex.feature.product.coupon

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.data.model.response.loyalty.DiscountType
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.databinding.SheetCouponBinding
import be.weltedex.template.utils.mixColor

class CouponSheetFragment : BaseBottomSheetFragment<SheetCouponBinding>(R.layout.sheet_coupon) {

    override val binding: SheetCouponBinding by viewBinding(SheetCouponBinding::bind)

    /**
     * Left null, the action button closes the sheet by popping the back stack.
     */
    private var _onActionCallBack: ((Dialog) -> Unit)? = null
    private var coupon: CouponResult? = null

    companion object {
        const val COUPON_DETAIL = "coupon.detail"
        const val COUPON = "coupon.code"
        const val ACTION_KEY = "coupon.action"
        const val ACTION_TYPE = "coupon.action.type"
        const val ACTION_OPEN_CART: String = "coupon.action.open_cart"
        /**
         * Stores the coupon under COUPON_DETAIL, the only key onCreate reads back; a null coupon
         * is stored as null.
         */
        fun withArguments(data: CouponResult?): Bundle = bundleOf(
            COUPON_DETAIL to data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coupon = arguments?.getParcelable(COUPON_DETAIL)
    }

    override fun layoutLoader() {
        binding.textCode.text = coupon?.code
        binding.sheetDescription.text = coupon?.promoName
        // A fixed discount shows the amount and a percentage the percent; any other or null type
        // shows the percent text with 0.
        binding.sheetContent.text = when (coupon?.discountType) {
            // A fixed discount is passed as a float, and a missing amount shows 0.
            DiscountType.FIXED -> getString(R.string.text_description_coupon, (coupon?.discount?.toFloat() ?: 0F))
            // The percentage is cut to an Int, so 12.5 is shown as 12.
            DiscountType.PERCENTAGE -> getString(
                R.string.text_description_coupon_percent,
                (coupon?.percentage ?: 0F).toInt()
            )
            else -> getString(R.string.text_description_coupon_percent, 0)
        }
        binding.sheetAction.setOnClickListener {
            if (_onActionCallBack == null) popBackStack() else _onActionCallBack?.invoke(
                requireDialog()
            )
        }
    }

    /**
     * Returns the same fragment, so the call can be chained onto its creation.
     */
    fun setOnActionClickListener(callback: (Dialog) -> Unit): CouponSheetFragment {
        _onActionCallBack = callback
        return this
    }

    /**
     * When mixColor gives null, the code text keeps its color and null is returned; otherwise the
     * mixed color is applied and returned.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.apply {
            binding.textCode.setTextColor(this)
        }
}
