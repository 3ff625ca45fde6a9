/*
 * First step of the cart pager. It lists the cart's items with their selected options, quantities
 * and availability, keeps the note, applies or removes a coupon or reward, and moves on to the
 * date step. Item rows are rebuilt from cartDetailLiveData whenever the cart changes, while the
 * total and discount come from HomeTabCartState in render. After each cart update it asks whether
 * to show suggestions; if so, it fetches them for the first item's product and shows them as one
 * joined line. Every edit goes through the activity-scoped HomeTabCartVM that the other steps
 * share.
 */
package be.weltedex.feature.home.tabCart.tab.products

import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.getTAG
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.totalFee
import be.weltedex.databinding.FragmentTabOneShopBagBinding
import be.weltedex.databinding.ItemCartProductBinding
import be.weltedex.extensions.showPrice
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment
import be.weltedex.feature.home.tabCart.manager.HomeTabCartState
import be.weltedex.feature.home.tabCart.manager.HomeTabCartVM
import be.weltedex.feature.home.tabCart.tab.date.BaseTabShopFragment
import be.weltedex.feature.product.coupon.CouponSheetFragment
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * The cart's first step: its items with their options and quantities, the note, the coupon or
 * reward, and the total.
 */
@AndroidEntryPoint
class TabOneShopBagFragment :
    BaseTabShopFragment<FragmentTabOneShopBagBinding, HomeTabCartState, HomeTabCartVM>(R.layout.fragment_tab_one_shop_bag) {
    companion object {
        fun newInstance(): TabOneShopBagFragment = TabOneShopBagFragment()
    }

    override val viewModel: HomeTabCartVM by viewModels(ownerProducer = { requireActivity() })
    override val binding: FragmentTabOneShopBagBinding by viewBinding(FragmentTabOneShopBagBinding::bind)

    override fun initViews() {
        // The stored note is filled in before the watcher is attached, so filling it does not send
        // an update.
        binding.textNote.setText(viewModel.cartDetail?.note)
        // An update is skipped when the text already equals the stored note.
        binding.textNote.doAfterTextChanged { if (it?.toString() != viewModel.cartDetail?.note) viewModel.updateNote(it) }
        binding.btnApplyCoupon.setOnClickListener {
            val code = binding.textCouponCode.text?.toString()?.trim()
            // A blank or whitespace-only code is never sent.
            if (!code.isNullOrEmpty()) viewModel.validateCouponCode(code, showMessage = true)
        }
        binding.textDiscount.setOnClickListener {
            // The details sheet opens only for a coupon. A reward on its own gives no sheet.
            val coupon = viewModel.stateValue.couponDetail ?: return@setOnClickListener
            CouponSheetFragment().apply { arguments = CouponSheetFragment.withArguments(coupon) }
                .setOnActionClickListener { it.dismiss() }
                .show(childFragmentManager, CouponSheetFragment.getTAG())
        }
        binding.btnRemoveDiscount.setOnClickListener {
            // A coupon is removed when there is one; only otherwise is the reward removed.
            if (viewModel.stateValue.couponDetail != null) viewModel.removeCouponCode() else viewModel.removeReward()
        }
        binding.btnNextStep.setOnClickListener {
            // The date page is enabled first, and then the pager moves to it.
            viewModel.enableTabCart(HomeTabCartFragment.PAGE_DATE)
            viewModel.pageIndex = HomeTabCartFragment.PAGE_DATE
        }
    }

    override fun observeVM() {
        viewModel.cartDetailLiveData.observe(viewLifecycleOwner) { cart ->
            showItems(cart)
            // Suggestions are fetched only when checkShowSuggestion says so and the cart has a
            // first item with a product.
            viewModel.checkShowSuggestion { show ->
                val product = cart?.getFirstCartItem()?.products
                if (show && product != null) viewModel.getProductsSuggestion(product.id)
            }
        }
        viewModel.productSuggestions.observe(viewLifecycleOwner) { products ->
            binding.textSuggestions.setVisibility(!products.isNullOrEmpty())
            // Names are joined with the default ", " separator, and a null name counts as empty.
            binding.textSuggestions.text = products?.joinToString { it.name.orEmpty() }
                ?.let { getString(R.string.cart_suggestions, it) }
        }
    }

    /**
     * One row per item. Products that can't be had now, or not delivered to the cart's address,
     * are marked, and the next step waits until they are removed.
     */
    private fun showItems(cart: Cart?) {
        // Rows are cleared and rebuilt on every cart update, so each listener refers to the
        // current item.
        binding.listCartItem.removeAllViews()
        cart?.cartItems.orEmpty().forEach { item ->
            val row = ItemCartProductBinding.inflate(LayoutInflater.from(requireContext()), binding.listCartItem, true)
            val product = item.products
            row.textName.text = product.name
            row.textPrice.text = item.totalFee.showPrice(requireContext())
            row.textQuantity.text = item.quantities.toString()
            // Only options with a selection are listed. Tapping one removes it from this item,
            // which is identified by product id and createdAt.
            item.options.orEmpty().filter { it.selectedItem.isNotEmpty() }.forEach { option ->
                row.listOptions.addView(TextView(requireContext()).apply {
                    text = "${option.name}: ${option.combineOptionsName(requireContext())}  ✕"
                    setOnClickListener { viewModel.removeOptionItem(option.id, product.id, item.createdAt) }
                })
            }
            // The row is flagged when the product is unavailable, or when the cart is in delivery
            // mode and the product can't be delivered. When both hold, the unavailable text is
            // shown.
            row.textUnavailable.setVisibility(!product.productAvailable || (cart?.isDeliveryMode() == true && !product.validDelivery))
            row.textUnavailable.setText(if (!product.productAvailable) R.string.cart_product_unavailable else R.string.cart_product_not_delivered)
            // updateItemQuantity gets 0 for plus and 1 for minus. Items are keyed by product id
            // together with createdAt, so the same product added twice stays two separate rows.
            row.btnPlus.setOnClickListener { viewModel.updateItemQuantity(product.id, item.createdAt, 0) }
            row.btnMinus.setOnClickListener { viewModel.updateItemQuantity(product.id, item.createdAt, 1) }
            row.btnRemove.setOnClickListener { viewModel.removeProduct(product.id, item.createdAt) }
        }
        // Moving on needs a cart whose products are all available and, in delivery mode, all
        // deliverable. A null cart keeps the button disabled.
        binding.btnNextStep.isEnabled = cart != null && cart.allProductValidAvailable() &&
                (!cart.isDeliveryMode() || cart.allProductValidDelivery())
    }

    override fun render(state: HomeTabCartState) {
        binding.textTotal.text = state.totalFee?.let { getString(R.string.cart_total, it.showPrice(requireContext())) }
        val coupon = state.couponDetail
        val reward = state.loyaltyDetail?.rewardData
        // A coupon takes precedence over a reward. With neither, the text is cleared and both
        // views are hidden.
        binding.textDiscount.text = when {
            coupon != null -> getString(R.string.cart_coupon_applied, coupon.code, coupon.promoName)
            reward != null -> getString(R.string.cart_reward_applied, reward.title)
            else -> null
        }
        binding.textDiscount.setVisibility(coupon != null || reward != null)
        binding.btnRemoveDiscount.setVisibility(coupon != null || reward != null)
    }

    /**
     * Returns the mixed color and tints the next-step button with it. Nothing is tinted when
     * mixColor gives null.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding.btnNextStep.backgroundTint(it) }
}
