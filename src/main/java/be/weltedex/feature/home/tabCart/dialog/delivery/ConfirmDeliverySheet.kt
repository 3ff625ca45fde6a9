/*
 * A bottom sheet whose optional starting place comes from newInstance. layoutLoader disables
 * submit, resolves the address in a coroutine tied to the view's lifecycle, then enables submit
 * only if an address was found. Submit hands the dialog and place to the ConfirmDeliveryListener.
 * Change address sets up a result listener on the cart fragment, closes the sheet and opens the
 * address search.
 */
package be.weltedex.feature.home.tabCart.dialog.delivery

import android.app.Dialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.databinding.SheetConfirmDeliveryBinding
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment
import be.weltedex.feature.home.tabCart.manager.HomeTabCartVM
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.feature.homeSearch.SearchFromType
import be.weltedex.template.utils.mixColor
import kotlinx.coroutines.launch

/**
 * The receiver gets the dialog so it can close it, as submitDeliveryPlace does before it ignores a
 * null place.
 */
interface ConfirmDeliveryListener {
    fun onSubmit(dialog: Dialog, place: PlaceAutocomplete?, @AddressType addressType: Int)
}

/**
 * Asks where the cart is delivered: the cart's address, else the user's own. Another address is
 * picked in the address search.
 */
class ConfirmDeliverySheet : BaseBottomSheetFragment<SheetConfirmDeliveryBinding>(R.layout.sheet_confirm_delivery) {

    override val binding: SheetConfirmDeliveryBinding by viewBinding(SheetConfirmDeliveryBinding::bind)

    /**
     * Activity-scoped, so this is the same view model instance the cart tab uses.
     */
    private val cartVM: HomeTabCartVM by activityViewModels()
    private var listener: ConfirmDeliveryListener? = null
    /**
     * Passed in by field rather than arguments, and replaced by the resolved address in
     * layoutLoader.
     */
    private var place: PlaceAutocomplete? = null

    companion object {
        /** [place]: the place picked in the address search, asked about before the stored ones. */
        fun newInstance(place: PlaceAutocomplete? = null) = ConfirmDeliverySheet().apply { this.place = place }
    }

    fun setConfirmDeliveryListener(listener: ConfirmDeliveryListener) = apply { this.listener = listener }

    override fun layoutLoader() {
        // Kept off until the lookup ends, so the button cannot send a place that has not been
        // resolved yet.
        binding.btnSubmit.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the coroutine because getUserDetail suspends. A user without an address (or
            // no user) leaves place null and submit disabled. The user's address becomes a place
            // with only fullText, lat and lng set.
            place = place ?: cartVM.cartManager.deliveryAddress ?: cartVM.getUserDetail()?.takeIf { it.address != null }
                ?.let { PlaceAutocomplete(null, null, it.address, it.lat, it.lng) }
            binding.textAddress.text = place?.fullText
            binding.btnSubmit.isEnabled = place != null
        }
        // Always sends AddressType.SEARCH, whichever source the place came from.
        binding.btnSubmit.setOnClickListener { listener?.onSubmit(requireDialog(), place, AddressType.SEARCH) }
        // The result listener is registered on the cart, with the cart as its lifecycle owner,
        // because this sheet is gone when the search returns. Nothing is registered when the
        // sheet's parent is not HomeTabCartFragment.
        binding.btnChangeAddress.setOnClickListener {
            // the cart waits for the picked place and asks again with it
            (parentFragment as? HomeTabCartFragment)?.let { cart ->
                cart.parentFragmentManager.setFragmentResultListener(HomeSearchFragment.REQUEST_KEY, cart) { _, result ->
                    cart.showSelectPlaceSheet(BundleCompat.getParcelable(result, HomeSearchFragment.PLACE, PlaceAutocomplete::class.java))
                }
            }
            // The sheet closes before the search screen opens.
            dismiss()
            (activity as? IHomeNavigation)?.openHomeSearchScreen(SearchFromType.CART)
        }
    }

    /**
     * Tints only the submit button.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding.btnSubmit.backgroundTint(it) }
}
