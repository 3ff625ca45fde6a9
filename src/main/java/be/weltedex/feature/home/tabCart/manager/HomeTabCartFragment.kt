/*
 * Drives the three-step cart screen (product list, date or time, payment) and the header above it:
 * a non-swipeable pager, step indicators, pick-up and delivery toggles, and a delivery-fee banner.
 * It owns no cart logic. Clicks and sheet callbacks are forwarded to the activity-scoped
 * HomeTabCartVM or to helper functions that receive this fragment, and the view model's LiveData
 * streams, registered in observeVM, update the views. Page changes arrive through pageChange, and
 * the page index both picks the pager item and decides what the header shows. The opening-hour
 * Triple and the cart's mode decide which order-type buttons appear and when a closing-time
 * reminder pops up. A payment link opens in an external browser and sets isGotoOrder, so the next
 * onResume checks the order's payment and shows a success or error sheet.
 */
package be.weltedex.feature.home.tabCart.manager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.base.ViewPager2Adapter
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.delayer
import be.weltedex.coreSDK.extensions.getMaterialColor
import be.weltedex.coreSDK.extensions.getTAG
import be.weltedex.coreSDK.extensions.gone
import be.weltedex.coreSDK.extensions.invisible
import be.weltedex.coreSDK.extensions.progressBackgroundTint
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.textColor
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.extensions.visible
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.payment.PaymentLinks
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.databinding.HomeTabCartFragmentBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.confirm.ConfirmPaymentError
import be.weltedex.feature.confirm.payment.ConfirmOrderSuccessFragment
import be.weltedex.feature.home.manager.HomeVM
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.home.tabCart.dialog.ConfirmCartDateOrTimeSheet
import be.weltedex.feature.home.tabCart.dialog.ConfirmDateTimeSlotType
import be.weltedex.feature.home.tabCart.dialog.NotifyConfirmSheet
import be.weltedex.feature.home.tabCart.dialog.delivery.ConfirmDeliveryListener
import be.weltedex.feature.home.tabCart.dialog.delivery.ConfirmDeliverySheet
import be.weltedex.feature.home.tabCart.tab.date.TabTwoShopBagFragment
import be.weltedex.feature.home.tabCart.tab.payment.TabThreeCartFragment
import be.weltedex.feature.home.tabCart.tab.products.TabOneShopBagFragment
import be.weltedex.feature.product.ScreenOpenFrom
import be.weltedex.feature.product.orderType.OrderTypeBottomFragment
import be.weltedex.feature.product.startOrder.StartOrderBottomFragment
import be.weltedex.template.utils.getColorStateSelectedList
import be.weltedex.template.utils.mixColor
import be.weltedex.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Cart tab
 */

@AndroidEntryPoint
class HomeTabCartFragment :
    BaseMaterialFragment<HomeTabCartFragmentBinding, HomeTabCartState, HomeTabCartVM>(
        R.layout.home_tab_cart_fragment
    ) {
    /**
     * Scoped to the activity rather than the fragment, so it outlives this fragment's view and is
     * the same instance any other activity-scoped viewModels() request receives.
     */
    override val viewModel: HomeTabCartVM by viewModels(ownerProducer = { requireActivity() })
    override val binding: HomeTabCartFragmentBinding by viewBinding(HomeTabCartFragmentBinding::bind)
    /**
     * Also activity-scoped; it is read here only for the delivery-popup flag and to reset that
     * flag.
     */
    private val homeVM: HomeVM by viewModels(ownerProducer = { requireActivity() })

    /**
     * Applies the shared state to the header. While loading, only the progress bar is shown and
     * the fee and reward labels are left as they are. When loading ends on the cart page, the fee
     * text and reward label follow the state. On any other page both are hidden.
     */
    override fun render(state: HomeTabCartState) {
        if (!state.isLoading) {
            binding.loadingProgress.invisible()
            if (viewModel.pageIndex == PAGE_SHOPPING_CART) {
                // A null freeDeliveryPrice clears the banner text. Otherwise the amount is
                // formatted into cart_format_deliver_top_message. Whether the banner itself is
                // visible is decided in the cart and page observers.
                if (state.freeDeliveryPrice == null) {
                    binding.txtCartDeliverFee.text = null
                } else {
                    binding.txtCartDeliverFee.text = getString(
                        R.string.cart_format_deliver_top_message,
                        state.freeDeliveryPrice
                    )
                }
                // The reward label is offered only when a reward exists, no coupon is set and the
                // reward is not yet applied. For example, a reward with a coupon attached keeps it
                // hidden.
                if (state.reward != null && state.couponDetail == null && !state.isApplyReward()) {
                    binding.txtRewardLabel.visible()
                } else {
                    binding.txtRewardLabel.gone()
                }
            } else {
                binding.txtRewardLabel.gone()
                binding.txtCartDeliverFee.gone()
                binding.txtCartDeliverFeeBlock.gone()
            }
        } else {
            binding.loadingProgress.visible()
        }
    }

    /**
     * Non-null only between onAttach and onDetach, and only when the host context implements
     * IHomeNavigation. Every use goes through ?., so navigation calls do nothing otherwise.
     */
    internal var iNavigation: IHomeNavigation? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IHomeNavigation) {
            iNavigation = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The block is launched once per fragment creation and only starts after the fragment
        // first reaches the resumed state. This differs from the reloads in onResume, which run on
        // every resume.
        lifecycleScope.launchWhenResumed {
            viewModel.startCartFlow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFakeStatusBar(binding.fakeStatusBar)
    }

    /**
     * Each resume reloads the cart and the opening-hour setting, so changes made while the user
     * was away, for example in the browser during payment, are picked up.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reloadCartDetail()
        viewModel.getRestaurantOpenHourSetting()
        // back from the payment link: the order's payment status decides the result
        if (viewModel.isGotoOrder) viewModel.checkOrderPayment()
    }

    /**
     * The adapter's page order must match the PAGE_ constants: index 0 is the product list, 1 the
     * date page and 2 the payment page, because pageIndex values go straight into setCurrentItem.
     */
    override fun initViews() {
        binding.viewPager.adapter = ViewPager2Adapter(
            requireActivity(), listOf(
                TabOneShopBagFragment.newInstance(),
                TabTwoShopBagFragment.newInstance(),
                TabThreeCartFragment.newInstance()
            )
        )
        // Swiping is disabled, so the pager changes only through setCurrentItem in the page
        // observer, and the step rules below cannot be skipped.
        binding.viewPager.isUserInputEnabled = false

        // set default
        binding.btnStepOne.isSelected = true
        binding.textStepOne.isSelected = true

        // change order type
        binding.changeOrderTypeBlock.setOnClickListener {
            // Opening the order-type choice goes through the view model's closed-restaurant check
            // instead of opening a sheet directly.
            openDialogChangeOrderType()
        }

        // Event button order type
        binding.btnPickup.setOnClickListener {
            // A tap on the mode the cart already uses is ignored. The switch itself only runs
            // while the cart page is shown.
            if (viewModel.cartDetail?.isTakeAwayMode() == true) {
                return@setOnClickListener
            }
            // switch mode
            binding.btnPickup.isChecked = false
            binding.btnDelivery.isChecked = true
            if (viewModel.pageIndex == PAGE_SHOPPING_CART) {
                lifecycleScope.launch {
                    // The switch runs in a coroutine on lifecycleScope, so it is cancelled if the
                    // fragment's lifecycle ends.
                    switchToTakeAway(this@HomeTabCartFragment)
                }
            }
        }
        binding.btnDelivery.setOnClickListener {
            // Delivery needs an address, so on the cart page this opens the address sheet instead
            // of switching modes directly.
            if (viewModel.cartDetail?.isDeliveryMode() == true) {
                return@setOnClickListener
            }
            // switch mode
            binding.btnPickup.isChecked = true
            binding.btnDelivery.isChecked = false
            if (viewModel.pageIndex == PAGE_SHOPPING_CART) {
                showSelectPlaceSheet()
            }
        }

        // Event card step
        binding.btnStepOneBlock.setOnClickListener {
            // The step blocks' isEnabled flags come from the page state's isEnableTabCheckout,
            // isEnableTabPayment and isEnableTabOrder, applied at the end of the page observer.
            if (binding.btnStepOneBlock.isEnabled) {
                viewModel.pageIndex = PAGE_SHOPPING_CART
            }
        }
        binding.btnStepTwoBlock.setOnClickListener {
            if (binding.btnStepTwoBlock.isEnabled) {
                viewModel.pageIndex = PAGE_DATE
            }
        }
        binding.btnStepThreeBlock.setOnClickListener {
            if (binding.btnStepThreeBlock.isEnabled) {
                viewModel.pageIndex = PAGE_PAYMENT
            }
        }

        // Event button
        binding.cartBackButton.setOnClickListener {
            // The back button steps one page back and does nothing on the first page. For example,
            // on the payment page, currentItem 2 sets pageIndex to 1, the date page.
            val currentItem = binding.viewPager.currentItem
            if (currentItem <= PAGE_SHOPPING_CART) {
                return@setOnClickListener
            } else if (currentItem <= PAGE_PAYMENT) {
                viewModel.pageIndex = currentItem - 1
            }
        }
        binding.btnViewAssortment.setOnClickListener {
            val activity = requireActivity()
            // The search tab can only be opened when the host is MainActivity. Any other host
            // ignores the tap.
            if (activity is MainActivity) {
                activity.openTabSearch()
            }
        }
        binding.txtRewardLabel.setOnClickListener {
            // Tapping the reward label applies the reward only if the current state still has one.
            if (viewModel.stateValue.reward != null) {
                viewModel.applyReward()
            }
        }
    }

    /**
     * Kept separate so the order-type change block has a single entry point.
     */
    private fun openDialogChangeOrderType() {
        viewModel.checkRestaurantIsClosed()
    }

    @Suppress("SpellCheckingInspection")
    internal fun openStartGroupScreen() {
        // Without a restaurant id no sheet is shown. The chosen group and its dialog are passed to
        // startGroupOrder in a lifecycleScope coroutine.
        val restaurantId = viewModel.getRestaurant()?.id ?: return
        StartOrderBottomFragment
            .newInstance(restaurantId)
            .setOnGroupSelectListener { group, dialog ->
                lifecycleScope.launch {
                    startGroupOrder(this@HomeTabCartFragment, group, dialog)
                }
            }
            .show(
                childFragmentManager,
                "StartOrderBottomFragment"
            )
    }

    /**
     * Registers every LiveData stream against viewLifecycleOwner, so the observers stop when the
     * view is destroyed and are registered again for a new view.
     */
    override fun observeVM() {
        registerMessageObserver(viewModel.message)
        registerDeliverObserver(viewModel.validDelivery)
        registerPageChangeObserver(viewModel.pageChange)
        registerCartObserver(viewModel.cartDetailLiveData)
        registerPopupDeliveryObserver(homeVM.showPopupDelivery)
        registerOrderDialogObserver(viewModel.orderDialogType)
        registerPaymentLinkObserver(viewModel.mollieOrderLink)
        registerPaymentDialogObserver(viewModel.paymentDialogType)
        registerRestaurantIsOpenHour(viewModel.openingHourLiveData)
        registerConfirmDateTimeSlot(viewModel.showConfirmDateTimeSlot)
        // A group-order value is passed through delayer with a 300 ms argument before the
        // order-type sheet opens. A null value opens nothing.
        viewModel.groupOrderShowLiveData.observe(viewLifecycleOwner) { values ->
            delayer(lifecycleScope, 300) {
                values?.let { openOrderTypeScreen(it) }
            }
        }
    }

    /**
     * values.first tells the sheet whether group ordering is enabled and values.second supplies
     * the opening hours to show. The selected mode is handled by the when below.
     */
    internal fun openOrderTypeScreen(values: Pair<Boolean, List<WorkSpaceOpeningHour>?>) {
        OrderTypeBottomFragment
            .newInstance()
            .setOpenHours(values.second)
            .isGroupOpeningEnable(values.first)
            .setOnSelectDeliveryListener { deliveryMode ->
                when (deliveryMode) {
                    // Take-away needs no further input and switches directly. Delivery first asks
                    // for an address through the same sheet the delivery button uses.
                    PickUpOptionsType.TakeAway -> {
                        viewModel.switchModeTakeAway()
                    }

                    PickUpOptionsType.Delivery -> {
                        showSelectPlaceSheet()
                    }

                    PickUpOptionsType.GroupOrder -> {
                        // To the login screen
                        viewModel.checkUserLoggedIn {
                            // checkUserLoggedIn reports the result through the callback. A
                            // logged-in user goes to the group picker, and any other user is sent
                            // to login through iNavigation.
                            if (it) openStartGroupScreen() else iNavigation?.openLoginScreen()
                        }
                    }
                }
            }
            .show(
                childFragmentManager,
                "OrderTypeBottomFragment"
            )
    }

    /**
     * Mixes the template and group colours. If mixColor returns null, the apply block is skipped,
     * nothing is recoloured and null is returned.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        return requireContext().mixColor(templateColor, groupColor)?.apply {
            // The state list is built from the mixed colour and the theme's divider colour. The
            // step indicators read it according to the isSelected flags set in the page observer.
            val colorStateSelectedList = getColorStateSelectedList(
                this,
                requireContext().getMaterialColor(android.R.attr.divider)
            )
            binding.btnStepOne.backgroundTintList = colorStateSelectedList
            binding.textStepOne.setTextColor(colorStateSelectedList)
            binding.btnStepTwo.backgroundTintList = colorStateSelectedList
            binding.textStepTwo.setTextColor(colorStateSelectedList)
            binding.btnStepThree.backgroundTintList = colorStateSelectedList
            binding.textStepThree.setTextColor(colorStateSelectedList)
            binding.appbar.backgroundTint(this)
            binding.fakeStatusBar.backgroundTint(this)
            binding.txtGroupOrderLabel.textColor(color = this)

            binding.loadingProgress.progressBackgroundTint(color = this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no navigation call reaches a host the fragment is no longer attached to.
        iNavigation = null
    }

    /**
     * Show select address dialog
     */
    internal fun showSelectPlaceSheet(picked: PlaceAutocomplete? = null) {
        // picked optionally prefills the sheet. On submit, the dialog, the place and the address
        // type go to submitDeliveryPlace in a lifecycleScope coroutine, together with this
        // fragment.
        ConfirmDeliverySheet.newInstance(picked).setConfirmDeliveryListener(
            object : ConfirmDeliveryListener {
                override fun onSubmit(
                    dialog: Dialog,
                    place: PlaceAutocomplete?,
                    addressType: Int
                ) {
                    lifecycleScope.launch {
                        submitDeliveryPlace(dialog, place, fragment = this@HomeTabCartFragment, addressType)
                    }
                }
            }
        ).show(childFragmentManager, "ConfirmDeliverySheet")
    }

    /**
     * Cart detail
     */
    private fun registerCartObserver(cartDetailLiveData: LiveData<Cart?>) {
        // Reacts to every cart emission. A null cart means an empty cart: the empty card is shown,
        // the flow is forced back to the first page and only that step stays enabled.
        cartDetailLiveData.observe(viewLifecycleOwner) {
            showOrderTypeButton(it, viewModel.openingHour)
            // The title uses cart_title_2 with the restaurant name, or an empty name if that is
            // null. cart_title is used when there is no cart.
            binding.textTitle.text = it?.let { cart ->
                getString(R.string.cart_title_2, cart.restaurant.name.orEmpty())
            } ?: getString(R.string.cart_title)
            // The group-order block's visibility is read from the view model's cached cartDetail,
            // not the emitted value. If that cache has no restaurant, the visibility is left
            // unchanged.
            viewModel.cartDetail?.restaurant?.let { restaurant ->
                binding.changeOrderTypeBlock.setVisibility(
                    restaurant.isGroupOpeningEnable() && viewModel.pageIndex == PAGE_SHOPPING_CART
                )
            }
            if (it == null) {
                binding.cardEmpty.visible()
                binding.cardHasValue.invisible()
                binding.txtCartDeliverFee.gone()
                binding.txtCartDeliverFeeBlock.gone()
                viewModel.pageIndex = PAGE_SHOPPING_CART
                viewModel.enableTabCart(PAGE_SHOPPING_CART)
            } else {
                // The cards are swapped only when the filled card is not yet visible, so repeated
                // cart updates do not toggle views that are already correct.
                if (binding.cardHasValue.visibility != View.VISIBLE) {
                    binding.cardEmpty.invisible()
                    binding.cardHasValue.visible()
                }

                // The delivery-fee banner needs a delivery workspace, every product valid for
                // delivery and the first page. Any other case hides it.
                if (it.workspaceDelivery != null &&
                    it.allProductValidDelivery() &&
                    viewModel.pageIndex == PAGE_SHOPPING_CART
                ) {
                    binding.txtCartDeliverFee.visible()
                    binding.txtCartDeliverFeeBlock.visible()
                } else {
                    binding.txtCartDeliverFee.gone()
                    binding.txtCartDeliverFeeBlock.gone()
                }
            }
        }
    }

    /**
     * Update All item invalid for delivery
     */
    private fun registerDeliverObserver(validDelivery: LiveData<Pair<Boolean, String?>?>) {
        // Pair.first says whether the cart has items that cannot be delivered, and Pair.second is
        // optional text for the message. When first is false, nothing is shown.
        validDelivery.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            if (it.first) {
                // With text present, it is formatted into message_error_restaurant_delivery;
                // otherwise the generic message is used. The flag 0 is HtmlCompat's legacy parsing
                // mode.
                val message = it.second?.run {
                    HtmlCompat.fromHtml(
                        getString(R.string.message_error_restaurant_delivery, this), 0
                    )
                } ?: HtmlCompat.fromHtml(
                    getString(R.string.message_confirm_delivery_restaurant_error),
                    0
                )
                // On submit, the dialog and the full pair are passed to invalidDeliverySubmit with
                // this fragment.
                NotifyConfirmSheet()
                    .setContentDisplay(message)
                    .setOnSubmitListener { dialog ->
                        invalidDeliverySubmit(dialog, it, this@HomeTabCartFragment)
                    }
                    .show(childFragmentManager, "NotifyConfirmSheet")
            }
        }
    }

    /**
     * Each emission moves the pager, then updates the step indicators, order-type controls and
     * title for that page, and finally sets which step blocks accept taps.
     */
    private fun registerPageChangeObserver(pageChange: LiveData<HomeTabCartPageState>) {
        pageChange.observe(viewLifecycleOwner) {
            val cart = viewModel.cartDetail
            val openingHours = viewModel.openingHour
            // smoothView chooses between an animated and an instant page change.
            binding.viewPager.setCurrentItem(it.pageIndex, it.smoothView)
            when (it.pageIndex) {
                // The cart page is the only page where the order-type buttons and the change block
                // are enabled.
                PAGE_SHOPPING_CART -> {
                    binding.btnStepOne.isSelected = true
                    binding.textStepOne.isSelected = true
                    binding.btnStepTwo.isSelected = false
                    binding.textStepTwo.isSelected = false
                    binding.btnStepThree.isSelected = false
                    binding.textStepThree.isSelected = false
                    binding.btnPickup.isEnabled = true
                    binding.btnDelivery.isEnabled = true
                    binding.changeOrderTypeBlock.isEnabled = true
                    // Show option order only when group ordering is enabled
                    binding.changeOrderTypeBlock.setVisibility(cart?.restaurant.isGroupOpeningEnable())
                    binding.cartBackButton.gone()
                    binding.txtRestaurantName.text = getString(R.string.shopping_cart)
                    // Show pick up and deliver time
                    showOrderTypeButton(cart, openingHours)
                    // This repeats the cart observer's banner rule, so the banner returns when the
                    // user navigates back to the first page.
                    if (viewModel.cartDetail != null &&
                        viewModel.cartDetail?.workspaceDelivery != null &&
                        viewModel.cartDetail?.allProductValidDelivery() == true
                    ) {
                        binding.txtCartDeliverFee.visible()
                        binding.txtCartDeliverFeeBlock.visible()
                    } else {
                        binding.txtCartDeliverFee.gone()
                        binding.txtCartDeliverFeeBlock.gone()
                    }
                    // Shows the reward label only when a reward exists, no coupon is applied and the
                    // reward has not been applied, as render() does. It does not hide it otherwise;
                    // render() does that when state changes.
                    if (!viewModel.stateValue.isApplyReward() && viewModel.stateValue.reward != null && viewModel.stateValue.couponDetail == null) {
                        binding.txtRewardLabel.visible()
                    }
                }

                // On the date page the mode buttons only show the cart's current mode and are
                // disabled. The title reads date only for group orders and date and time
                // otherwise.
                PAGE_DATE -> {
                    binding.btnStepOne.isSelected = true
                    binding.textStepOne.isSelected = true
                    binding.btnStepTwo.isSelected = true
                    binding.textStepTwo.isSelected = true
                    binding.btnStepThree.isSelected = false
                    binding.textStepThree.isSelected = false
                    binding.btnPickup.isEnabled = false
                    binding.btnDelivery.isEnabled = false
                    binding.changeOrderTypeBlock.isEnabled = false
                    binding.changeOrderTypeBlock.gone()
                    binding.txtRewardLabel.gone()
                    binding.cartBackButton.visible()
                    binding.txtCartDeliverFee.gone()
                    binding.txtCartDeliverFeeBlock.gone()
                    binding.btnPickup.setVisibility(cart?.isTakeAwayMode() == true)
                    binding.btnDelivery.setVisibility(cart?.isDeliveryMode() == true)
                    binding.txtGroupOrderLabel.setVisibility(cart?.isGroupOrderMode() == true)
                    if (viewModel.cartDetail?.isGroupOrderMode() == true) {
                        binding.textStepTwo.setText(R.string.shopping_cart_date)
                        binding.txtRestaurantName.setText(R.string.shopping_cart_date)
                    } else {
                        binding.textStepTwo.setText(R.string.shopping_cart_date_time)
                        binding.txtRestaurantName.setText(R.string.shopping_cart_date_time)
                    }
                }

                // The payment page marks all three steps as selected. Unlike the date page, this
                // branch does not touch changeOrderTypeBlock.
                PAGE_PAYMENT -> {
                    binding.btnStepOne.isSelected = true
                    binding.textStepOne.isSelected = true
                    binding.btnStepTwo.isSelected = true
                    binding.textStepTwo.isSelected = true
                    binding.btnStepThree.isSelected = true
                    binding.textStepThree.isSelected = true
                    binding.btnPickup.isEnabled = false
                    binding.btnDelivery.isEnabled = false
                    binding.txtRewardLabel.gone()
                    binding.cartBackButton.visible()
                    binding.txtCartDeliverFee.gone()
                    binding.txtCartDeliverFeeBlock.gone()
                    binding.btnPickup.setVisibility(cart?.isTakeAwayMode() == true)
                    binding.btnDelivery.setVisibility(cart?.isDeliveryMode() == true)
                    binding.txtGroupOrderLabel.setVisibility(cart?.isGroupOrderMode() == true)
                    binding.txtRestaurantName.setText(R.string.shopping_cart_payment_method)
                }
            }
            // These run after the when for every page index. An index outside 0 to 2 still moves
            // the pager and updates the step blocks, but no header change is made.
            binding.btnStepOneBlock.isEnabled = it.isEnableTabCheckout
            binding.btnStepTwoBlock.isEnabled = it.isEnableTabPayment
            binding.btnStepThreeBlock.isEnabled = it.isEnableTabOrder
        }
    }

    /**
     * Each non-null message is shown as a snackbar on the fragment's root view.
     */
    private fun registerMessageObserver(messageObserver: SingleLiveEvent<String?>) {
        messageObserver.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            showSnackBar(
                binding.root,
                messageText = it,
                background = R.drawable.bg_snackbar_brown_600
            )
        }
    }

    /**
     * Pair.first is the result code, 1 for success and 2 for error, and any other value is
     * ignored. Pair.second is passed to the success sheet.
     */
    private fun registerPaymentDialogObserver(paymentDialogType: LiveData<Pair<Int, Long?>?>) {
        paymentDialogType.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            // 1: success; 2 error
            if (it.first == 1) {
                // On tap, the sheet is dismissed. After a 350 ms pause, the user goes to the
                // cart's restaurant detail or, with no restaurant, to the search tab. The cart is
                // removed last.
                ConfirmOrderSuccessFragment.newInstance(it.second).setOnTapActionListener {
                    lifecycleScope.launch {
                        it.dismiss()
                        delay(350)
                        val restaurant = viewModel.getRestaurant()
                        if (restaurant != null) {
                            iNavigation?.openLastRestaurantDetail(
                                ScreenOpenFrom.CART,
                                restaurantId = restaurant.id
                            )
                        } else {
                            iNavigation?.openTabSearch()
                        }
                        // removeCart runs after getRestaurant, because the restaurant id for
                        // navigation is read from the cart before the cart is removed.
                        viewModel.removeCart()
                    }
                }.show(
                    childFragmentManager,
                    ConfirmOrderSuccessFragment.getTAG()
                )
            } else if (it.first == 2) {
                // After a payment error, the flow returns to the cart page once the error sheet is
                // dismissed.
                ConfirmPaymentError.newInstance().setOnTapActionListener {
                    lifecycleScope.launch {
                        it.dismiss()
                        delay(350)
                        viewModel.pageIndex = PAGE_SHOPPING_CART
                    }
                }.show(childFragmentManager, ConfirmPaymentError.getTAG())
            }
        }
    }

    /**
     * Handle error
     */
    private fun registerOrderDialogObserver(orderDialogType: LiveData<Pair<Int, Long?>?>) {
        // Only code 2 is handled. The error sheet is just dismissed, and unlike the payment error
        // the current page stays.
        orderDialogType.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            if (it.first == 2) {
                ConfirmPaymentError.newInstance().setOnTapActionListener {
                    lifecycleScope.launch {
                        it.dismiss()
                    }
                }.show(childFragmentManager, ConfirmPaymentError.getTAG())
            }
        }
    }

    /**
     * The address sheet opens only when the home view model asks for it and the cart is in
     * Delivery mode.
     */
    private fun registerPopupDeliveryObserver(showPopupDelivery: LiveData<Boolean>) {
        showPopupDelivery.observe(viewLifecycleOwner) {
            if (it) {
                if (viewModel.cartDetail?.deliveryMode() == PickUpOptionsType.Delivery) {
                    showSelectPlaceSheet()
                    // The request is reset to false only after the sheet is shown. If the cart is
                    // not in delivery mode, the flag stays as it was.
                    homeVM.updateShowConfirmDelivery(false)
                }
            }
        }
    }

    /**
     * Triple.first means pick-up is available, second means delivery is available and third means
     * group ordering is available. Button visibility follows these only on the cart page.
     */
    private fun registerRestaurantIsOpenHour(openingHourLiveData: LiveData<Triple<Boolean, Boolean, Boolean>?>) {
        openingHourLiveData.observe(viewLifecycleOwner) { data ->
            if (data == null) {
                return@observe
            }
            if (viewModel.pageIndex == PAGE_SHOPPING_CART) {
                binding.btnPickup.setVisibility(data.first)
                binding.btnDelivery.setVisibility(data.second)
            }
            when {
                // The first matching mode wins, and a reminder appears when that mode's flag is
                // false. For example, a delivery cart with Triple(true, false, true) gets the
                // reminder. A null cart matches no branch.
                viewModel.cartDetail?.isGroupOrderMode() == true -> {
                    if (!data.third) showPopupReminderRestaurantIsClosingTime()
                }
                viewModel.cartDetail?.isTakeAwayMode() == true -> {
                    if (!data.first) showPopupReminderRestaurantIsClosingTime()
                }
                viewModel.cartDetail?.isDeliveryMode() == true -> {
                    if (!data.second) showPopupReminderRestaurantIsClosingTime()
                }
            }
        }
    }

    /**
     * Each non-null link opens its url with an ACTION_VIEW intent, which leaves the app.
     */
    private fun registerPaymentLinkObserver(mollieOrderLink: LiveData<PaymentLinks?>) {
        mollieOrderLink.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            // The flag is set before the browser opens, so the onResume that follows the return
            // triggers checkOrderPayment.
            viewModel.isGotoOrder = true
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
        }
    }

    /**
     * Pair.first is a ConfirmDateTimeSlotType and Pair.second maps values to validity flags. Both
     * are passed on unchanged.
     */
    private fun registerConfirmDateTimeSlot(showConfirmDateTimeSlot: LiveData<Pair<Int?, Map<String, Boolean>?>?>) {
        showConfirmDateTimeSlot.observe(viewLifecycleOwner) { pair ->
            if (pair == null) {
                return@observe
            }
            // A type of NONE means there is nothing to confirm, so no sheet is shown.
            if (pair.first != ConfirmDateTimeSlotType.NONE) {
                // confirmDateTimeSlot receives this fragment, so it can call back into
                // showConfirmDialog, which is internal.
                lifecycleScope.launch {
                    confirmDateTimeSlot(this@HomeTabCartFragment, pair = pair)
                }
            }
        }
    }

    /**
     * Show notify is closing time group order (reminder)
     */
    private fun showPopupReminderRestaurantIsClosingTime() {
        // The submit handler passes the sheet's dialog to closingTimeReminderSubmit in a
        // lifecycleScope coroutine.
        NotifyConfirmSheet()
            .setContentDisplay(
                getString(R.string.restaurant_is_not_opening)
            )
            .setOnSubmitListener { dialog ->
                lifecycleScope.launch {
                    closingTimeReminderSubmit(dialog, this@HomeTabCartFragment)
                }
            }
            .show(childFragmentManager, "NotifyConfirmSheet")
    }

    /**
     * Ask the user to confirm the date or time slot of the cart
     */
    internal fun showConfirmDialog(
        @ConfirmDateTimeSlotType confirmType: Int,
        mapValidProduct: Map<String, Boolean>
    ) {
        // The first listener sends the dialog and mapValidProduct to confirmDateTimeSlotSubmit.
        // The second moves the flow to the date page, so the user can pick another slot.
        ConfirmCartDateOrTimeSheet
            .newInstance(confirmType)
            .setOnActionClickListener({ dialog ->
                lifecycleScope.launch {
                    confirmDateTimeSlotSubmit(dialog, this@HomeTabCartFragment, mapValidProduct)
                }
            }, {
                viewModel.pageIndex = PAGE_DATE
            })
            .show(childFragmentManager, ConfirmCartDateOrTimeSheet.getTAG())
    }

    /**
     * Action show pickup time, delivery
     * @param openingHour : Is active pick up, delivery
     */
    private fun showOrderTypeButton(
        cart: Cart?,
        openingHour: Triple<Boolean, Boolean, Boolean>?
    ) {
        // On the date and payment pages the buttons only show which mode the cart already uses,
        // and they are disabled there. On the cart page the visibility follows opening hours.
        if (viewModel.pageIndex != PAGE_SHOPPING_CART) {
            // Only the mode the cart uses is shown. For example, a take-away cart shows only the
            // pick-up button.
            binding.btnPickup.setVisibility(cart?.isTakeAwayMode() == true)
            binding.btnDelivery.setVisibility(cart?.isDeliveryMode() == true)
            binding.txtGroupOrderLabel.setVisibility(cart?.isGroupOrderMode() == true)
        } else {
            // set time pick up and delivery
            when (cart?.deliveryMode()) {
                // On the cart page both buttons follow the opening-hour flags, and the checked
                // state marks the cart's mode. For example, a take-away cart with Triple(true,
                // false, false) shows only pick-up, checked. A null opening-hour value hides both.
                PickUpOptionsType.Delivery -> {
                    // delivery
                    binding.btnPickup.setVisibility(openingHour?.first == true)
                    binding.btnDelivery.setVisibility(openingHour?.second == true)
                    binding.txtGroupOrderLabel.gone()
                    binding.txtGroupOrderLabel.text = ""
                    binding.btnPickup.isChecked = false
                    binding.btnDelivery.isChecked = true
                }
                PickUpOptionsType.TakeAway -> {
                    // Pickup
                    binding.btnPickup.setVisibility(openingHour?.first == true)
                    binding.btnDelivery.setVisibility(openingHour?.second == true)
                    binding.txtGroupOrderLabel.gone()
                    binding.txtGroupOrderLabel.text = ""
                    binding.btnPickup.isChecked = true
                    binding.btnDelivery.isChecked = false
                }
                // A group order hides both buttons, unchecks them and shows the group's name in
                // cart_group_label. A null cart or any other mode leaves the views unchanged.
                PickUpOptionsType.GroupOrder -> {
                    binding.btnPickup.gone()
                    binding.btnDelivery.gone()
                    binding.txtGroupOrderLabel.visible()
                    binding.txtGroupOrderLabel.text =
                        getString(R.string.cart_group_label, cart.groupOrder?.name)
                    binding.btnPickup.isChecked = false
                    binding.btnDelivery.isChecked = false
                }
                else -> {
                    // NOOP
                }
            }
        }
    }

    /**
     * Creates the fragment without arguments. The page constants double as pager indices.
     */
    companion object {
        fun newInstance(): HomeTabCartFragment {
            return HomeTabCartFragment()
        }

        /**
         * These values must match the adapter's page order in initViews, the step handling in the
         * page observer and the back-button arithmetic.
         */
        const val PAGE_SHOPPING_CART = 0
        const val PAGE_DATE = 1
        const val PAGE_PAYMENT = 2
    }
}
