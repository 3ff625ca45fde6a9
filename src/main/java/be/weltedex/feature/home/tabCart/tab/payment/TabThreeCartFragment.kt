/*
 * Last step of the cart pager. It shows the chosen day and time, the payment methods as radio
 * buttons and the total, and it controls when the order button can be used. It shares the
 * activity-scoped HomeTabCartVM with the other steps, so choices made earlier are read from the
 * same state. Each resume reloads the payment methods, and render rebuilds the radio buttons only
 * when that list changes. Ordering first checks the user's phone number and name through the view
 * model, and only then calls createOrder.
 */
package be.weltedex.feature.home.tabCart.tab.payment

import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.formatToString
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.coreSDK.extensions.toLocalTime
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentTabThreeCartBinding
import be.weltedex.extensions.showPrice
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment
import be.weltedex.feature.home.tabCart.manager.HomeTabCartState
import be.weltedex.feature.home.tabCart.manager.HomeTabCartVM
import be.weltedex.feature.home.tabCart.tab.date.BaseTabShopFragment
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * The cart's last step: the moment chosen, the payment methods of the cart's order type, the
 * total and the order button.
 */
@AndroidEntryPoint
class TabThreeCartFragment :
    BaseTabShopFragment<FragmentTabThreeCartBinding, HomeTabCartState, HomeTabCartVM>(R.layout.fragment_tab_three_cart) {
    companion object {
        fun newInstance(): TabThreeCartFragment = TabThreeCartFragment()
    }

    /**
     * The view model is scoped to the activity, so every cart step reads and writes one shared
     * state.
     */
    override val viewModel: HomeTabCartVM by viewModels(ownerProducer = { requireActivity() })
    override val binding: FragmentTabThreeCartBinding by viewBinding(FragmentTabThreeCartBinding::bind)

    override fun initViews() {
        // an order needs the user's phone number and first name
        binding.btnOrder.setOnClickListener {
            // The first callback argument is ignored. A missing phone number is reported before a
            // missing name, so only one message shows at a time.
            viewModel.checkUserHasGsm { _, hasGsm, hasName ->
                when {
                    !hasGsm -> viewModel.message.value = getString(R.string.cart_order_needs_gsm)
                    !hasName -> viewModel.message.value = getString(R.string.cart_order_needs_name)
                    else -> viewModel.createOrder()
                }
            }
        }
    }

    override fun observeVM() {
    }

    override fun onResume() {
        super.onResume()
        viewModel.enableTabCart(HomeTabCartFragment.PAGE_PAYMENT)
        // This runs on every resume, so the methods are fetched again each time this step comes
        // back into view.
        viewModel.loadPaymentMethod()
    }

    override fun render(state: HomeTabCartState) {
        // Rebuilding only when the list changes keeps the buttons from being recreated on every
        // state update.
        if (state.paymentMethods != oldState?.paymentMethods) {
            binding.groupPaymentMethod.removeAllViews()
            // Methods of all groups are flattened into one list of buttons. Each button starts
            // checked when its type equals the chosen method's type.
            state.paymentMethods.orEmpty().flatMap { it.methods }.forEach { item ->
                binding.groupPaymentMethod.addView(RadioButton(requireContext()).apply {
                    // Views added at run time have no id, so each button gets a freshly generated
                    // one.
                    id = View.generateViewId()
                    text = item.name
                    isChecked = item.type == state.paymentMethod?.type
                    setOnClickListener { viewModel.updatePaymentMethod(item) }
                })
            }
        }
        // The time part is the slot's formatted time. It falls back to receiveTime when the time
        // is null or can't be converted, and it is empty when no slot is chosen.
        binding.textOrderTime.text = getString(
            R.string.cart_order_for,
            state.daySelected.textFormatRequest(format = "EEE dd MMMM yyyy"),
            state.timeSelected?.let { it.time?.toLocalTime()?.formatToString() ?: it.receiveTime }.orEmpty()
        )
        binding.textTotal.text = state.totalFee?.let { getString(R.string.cart_total, it.showPrice(requireContext())) }
        // Ordering needs a chosen payment method and stays disabled while rebuildLayout is set.
        binding.btnOrder.isEnabled = state.paymentMethod != null && !state.rebuildLayout
    }

    /**
     * Returns the mixed color and tints the order button with it. When mixColor gives null,
     * nothing is tinted.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding.btnOrder.backgroundTint(it) }
}
