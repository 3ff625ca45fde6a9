/*
 * Shows one past order and lets the user order it again. The order id from the arguments is loaded
 * once in onCreate, and its detail is drawn as stacked sections, each a recycler fed one list of
 * rows. Re-ordering is a back-and-forth driven by the view model's live data. Each event opens a
 * sheet, and the user's answer is passed back into HomeHistoryVM, which may then emit the next
 * event. A delivery notice is held in a field until the re-order completes, and it is handed over
 * when the cart tab opens.
 */
package be.weltedex.feature.homeHistory

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.history.createOrderViewData
import be.weltedex.databinding.FragmentHistoryDetailBinding
import be.weltedex.databinding.ItemConfirmRecyclerBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.home.tabCart.dialog.NotifyConfirmSheet
import be.weltedex.feature.home.tabCart.dialog.delivery.AddressType
import be.weltedex.feature.home.tabCart.dialog.delivery.ConfirmDeliveryListener
import be.weltedex.feature.home.tabCart.dialog.delivery.ConfirmDeliverySheet
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.feature.logout.ConfirmBottomFragment
import be.weltedex.feature.logout.ConfirmBottomListener
import be.weltedex.feature.product.startOrder.StartOrderBottomFragment
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * One order of the history: its items and prices, then its details, as History.createOrderViewData
 * builds them, and the re-order. Re-ordering asks what HomeHistoryVM asks for (to empty a cart of
 * another restaurant, the delivery address, the group), tells when the order's type is closed,
 * and opens the cart tab once the new cart is saved.
 */
@AndroidEntryPoint
class HistoryDetailFragment :
    BaseMaterialFragment<FragmentHistoryDetailBinding, HomeHistoryState, HomeHistoryVM>(R.layout.fragment_history_detail) {

    companion object {
        /**
         * This is the argument key under which the order id travels.
         */
        const val ORDER_ID = "history.orderId"

        /**
         * A null id is stored as null, and getLong in onCreate then reads it as 0.
         */
        fun getArguments(orderId: Long?) = bundleOf(ORDER_ID to orderId)
    }

    override val binding: FragmentHistoryDetailBinding by viewBinding(FragmentHistoryDetailBinding::bind)
    /**
     * The view model is scoped to this fragment, not the activity, so each detail screen keeps its
     * own history state.
     */
    override val viewModel by viewModels<HomeHistoryVM>()

    /**
     * This is set only between onAttach and onDetach. The cart tab can be opened only when the
     * host activity implements IHomeNavigation.
     */
    private var iNavigation: IHomeNavigation? = null

    /** Told on the cart tab when the new cart is opened. */
    private var notice: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IHomeNavigation) iNavigation = context
    }

    override fun onDetach() {
        super.onDetach()
        iNavigation = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate runs once per fragment instance, not again each time the view is
        // recreated.
        viewModel.getOrderDetail(requireArguments().getLong(ORDER_ID))
        // Another delivery address comes back from the address search, opened by the address sheet.
        setFragmentResultListener(HomeSearchFragment.REQUEST_KEY) { _, result ->
            submitPlace(BundleCompat.getParcelable(result, HomeSearchFragment.PLACE, PlaceAutocomplete::class.java), AddressType.SEARCH)
        }
    }

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        // The first attempt passes no isRemoveFirst. It is called again with true only after the
        // user agrees to drop another restaurant's cart.
        binding.btnReOrder.setOnClickListener { viewModel.getCreateOrderWithOpeningTime() }
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { showSnackBar(binding.root, messageText = it) }
        viewModel.historyDetail.observe(viewLifecycleOwner) { history ->
            binding.listSections.removeAllViews()
            // Each section gets its own recycler, inflated straight into the container and fed one
            // list of rows.
            history.createOrderViewData(requireContext()).forEach { rows ->
                val section = ItemConfirmRecyclerBinding.inflate(layoutInflater, binding.listSections, true)
                section.recyclerView.adapter = OrderDisplayAdapter().apply { submitList(rows) }
            }
        }
        viewModel.openingHourLiveData.observe(viewLifecycleOwner) {
            // This sheet appears whenever the view model reports that the restaurant is closing
            // for this order.
            NotifyConfirmSheet().setContentDisplay(getString(R.string.cart_order_restaurant_is_closing))
                .show(childFragmentManager, NotifyConfirmSheet::class.java.simpleName)
        }
        viewModel.orderCartState.observe(viewLifecycleOwner) { validate ->
            val arguments = bundleOf(
                ConfirmBottomFragment.TITLE to getString(R.string.history_other_restaurant, validate.cartRestaurant?.name.orEmpty()),
                ConfirmBottomFragment.ACCEPT_NAME to getString(R.string.text_ok),
            )
            ConfirmBottomFragment().apply { this.arguments = arguments }.setOnClickListener(object : ConfirmBottomListener {
                // Accepting retries the re-order, this time emptying the other restaurant's cart
                // first. Cancelling leaves everything as it is.
                override fun accept() = viewModel.getCreateOrderWithOpeningTime(isRemoveFirst = true)
                override fun cancel() = Unit
            }).show(childFragmentManager, ConfirmBottomFragment::class.java.simpleName)
        }
        viewModel.openAddressDialogLiveData.observe(viewLifecycleOwner) {
            ConfirmDeliverySheet.newInstance().setConfirmDeliveryListener(object : ConfirmDeliveryListener {
                override fun onSubmit(dialog: Dialog, place: PlaceAutocomplete?, addressType: Int) {
                    dialog.dismiss()
                    // An address from the sheet takes the same path as one from the search screen,
                    // together with the type the sheet reports.
                    submitPlace(place, addressType)
                }
            }).show(childFragmentManager, ConfirmDeliverySheet::class.java.simpleName)
        }
        viewModel.openSelectGroupOrderLiveData.observe(viewLifecycleOwner) {
            // Without a loaded order there is no restaurant whose group could be picked, so no
            // sheet opens.
            val restaurantId = viewModel.historyDetailValue?.workspaceID ?: return@observe
            StartOrderBottomFragment.newInstance(restaurantId).setOnGroupSelectListener { group, dialog ->
                dialog.dismiss()
                // The chosen group is handed to the view model as groupOrder.
                viewModel.groupOrder = group
            }.show(childFragmentManager, StartOrderBottomFragment::class.java.simpleName)
        }
        viewModel.showPopupNotifyThisOrderNotSupportDelivery.observe(viewLifecycleOwner) {
            // Only the text is kept here. It is shown once the cart tab opens.
            notice = getString(R.string.history_not_delivered)
        }
        viewModel.reOrderStateLiveData.observe(viewLifecycleOwner) {
            // The notice is passed along when one is set; otherwise the cart tab opens without a
            // message. Clearing it afterwards makes it show only once.
            notice?.let { iNavigation?.openTabCartWithMessage(it) } ?: iNavigation?.openTabCart()
            notice = null
        }
    }

    private fun submitPlace(place: PlaceAutocomplete?, @AddressType addressType: Int) {
        // The input type is set first, so it is in place when the address is validated.
        viewModel.updateAddressInputType(addressType)
        viewModel.validateDeliver(place)
    }

    override fun render(state: HomeHistoryState) {
        binding.loadingProgress.setVisibility(state.isLoading)
        // Re-ordering waits until the order has loaded and no request is running.
        binding.btnReOrder.isEnabled = !state.isLoading && viewModel.historyDetailValue != null
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also {
            binding.fakeStatusBar.backgroundTint(it)
            binding.appbar.backgroundTint(it)
            binding.btnReOrder.backgroundTint(it)
        }
}
