/*
 * Bottom sheet that shows a date and the user's email in one formatted line, coloured from the
 * template. Callers build its arguments with withArguments, and onCreate reads them back into
 * fields that layoutLoader formats into the text. layoutColorChange mixes the template and group
 * colours, then applies the result to the check icon and the text.
 */
package be.weltedex.feature.home.tabLoyalty.bottomSheetDiaog

import android.os.Bundle
import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.config.AppConstant.BundleKey
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.backgroundTintSVG
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.SheetLoyaltyGetCouponBinding
import be.weltedex.template.utils.mixColor

class LoyaltyBottomSheet :
    BaseBottomSheetFragment<SheetLoyaltyGetCouponBinding>(R.layout.sheet_loyalty_get_coupon) {

    private var date: String? = null
    private var email: String? = null
    override val binding: SheetLoyaltyGetCouponBinding by viewBinding(SheetLoyaltyGetCouponBinding::bind)


    companion object {
        fun withArguments(loyaltyExpiredAtString: String?, userEmail: String?) =
            bundleOf(BundleKey.DATE to loyaltyExpiredAtString, BundleKey.EMAIL to userEmail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        date = arguments?.getString(BundleKey.DATE)
        email = arguments?.getString(BundleKey.EMAIL)
    }

    override fun layoutLoader() {
        // A missing date or email becomes an empty string, so the format string never receives
        // null.
        binding.textDateAndEmail.text =
            requireContext().getString(R.string.format_date_email, date.orEmpty(), email.orEmpty())
    }

    /**
     * The mixed colour is also returned to the caller; when it is null, the views keep their
     * default colours.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor).also { color ->
            if (color != null) {
                binding.checkedItem.backgroundTintSVG(color)
                binding.textDateAndEmail.setTextColor(color)
            }
        }
}
