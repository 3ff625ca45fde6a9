/*
 * Runs the date-and-time step of the cart flow. It draws the shared cart view model's state as a
 * time-slot list, page arrows, a date label and a continue button, and passes taps back to that
 * view model. A date is chosen in a popup calendar, which opens only after holiday settings are
 * fetched. Picking a day updates the view model and closes the popup. On each resume it first
 * checks login, then recalculates slots, reloads opening hours, marks this page active and resets
 * order-progress flags.
 */
package be.weltedex.feature.home.tabCart.tab.date

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import be.weltedex.R
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.invisible
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.extensions.visible
import be.weltedex.databinding.FragmentTabTwoShopBagBinding
import be.weltedex.feature.home.tabCart.manager.HomeTabCartFragment.Companion.PAGE_DATE
import be.weltedex.feature.home.tabCart.manager.HomeTabCartState
import be.weltedex.feature.home.tabCart.manager.HomeTabCartVM
import be.weltedex.feature.home.tabCart.tab.TimePickerAdapter
import be.weltedex.template.utils.mixColor
import be.weltedex.widget.datePicker.DatePickerWidget
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TabTwoShopBagFragment :
    BaseTabShopFragment<FragmentTabTwoShopBagBinding, HomeTabCartState, HomeTabCartVM>(R.layout.fragment_tab_two_shop_bag) {
    companion object {
        fun newInstance(): TabTwoShopBagFragment = TabTwoShopBagFragment()
    }

    // Shared with the activity so every cart tab works on the same state
    override val viewModel: HomeTabCartVM by viewModels(ownerProducer = { requireActivity() })
    override val binding: FragmentTabTwoShopBagBinding by viewBinding(FragmentTabTwoShopBagBinding::bind)

    override fun observeVM() {
    }

    /**
     * Holds the current date popup. It is null until the picker first opens and is replaced each
     * time a new popup is built.
     */
    private var popupWindow: PopupWindow? = null

    override fun onDestroyView() {
        // The date popup goes with the view it drops from.
        popupWindow?.dismiss()
        super.onDestroyView()
    }

    /**
     * The adapter is built on first use in initViews, seeded with the time selected at that
     * moment. Later selections reach it through updateTimeSelected in render. Choosing a slot
     * stores it on the view model and scrolls the container down.
     */
    private val adapter: TimePickerAdapter by lazy {
        TimePickerAdapter(
            timeSelected = viewModel.stateValue.timeSelected,
            listener = { timeSlot ->
                viewModel.selectedTimeSlot = timeSlot
                scrollToBottom()
            },
        )
    }

    override fun initViews() {
        binding.listTimePicker.adapter = adapter

        binding.textDateTimePicker.setOnClickListener {
            // The picker reads holiday settings from state, so it is shown only from the
            // getHoliday callback.
            viewModel.getHoliday { showDatePicker() }
        }

        binding.btnPrevious.setOnClickListener {
            viewModel.previousTimeSlotPage()
        }
        binding.btnNext.setOnClickListener {
            viewModel.nextTimeSlotPage()
        }

        binding.btnTimePickerNext.setOnClickListener {
            viewModel.validateProductsDate()
        }

        // Let the outer scroll container handle scrolling of the time list
        ViewCompat.setNestedScrollingEnabled(binding.listTimePicker, false)
    }

    override fun onResume() {
        super.onResume()

        // A logged-out user is handled in a coroutine on the fragment's lifecycle scope. Otherwise
        // slots and hours are refreshed and the payment method and order flags are reset on every
        // return to this tab.
        viewModel.checkUserLoggedIn {
            if (!it) {
                lifecycleScope.launch {
                    handleNotLoggedIn()
                }
            } else {
                viewModel.calculateTimeSlotAgain()
                viewModel.getRestaurantOpenHourSetting()

                viewModel.enableTabCart(PAGE_DATE)

                viewModel.clearPaymentMethod()

                viewModel.run {
                    startTime = 0L
                    hideScreen = false
                    isGotoOrder = false
                }
            }
        }
    }

    override fun render(state: HomeTabCartState) {
        // While loading, nothing is redrawn, so the previous content stays on screen.
        if (state.isLoading) return

        if (state.timeSlots.isNullOrEmpty() || state.timeSlotPage <= 0) {
            binding.btnPrevious.invisible()
        } else {
            binding.btnPrevious.visible()
        }

        // Pages are zero-based. For example, with maxTimeSlotPage of 3 the pages run 0 to 2, so
        // next hides on page 2 and previous hides on page 0.
        if (state.timeSlots.isNullOrEmpty() || state.timeSlotPage >= viewModel.maxTimeSlotPage() - 1) {
            binding.btnNext.invisible()
        } else {
            binding.btnNext.visible()
        }

        // The adapter is touched only when the selection or list differs from oldState. When
        // oldState is null and the new value is also null, nothing is sent.
        if (state.timeSelected != oldState?.timeSelected) {
            adapter.updateTimeSelected(state.timeSelected)
        }

        if (state.timeSlotsDisplay != oldState?.timeSlotsDisplay) {
            adapter.submitList(state.timeSlotsDisplay)
        }

        // The date is formatted by the pattern and then lowercased in the default locale.
        binding.textDateTimePicker.text =
            state.daySelected.textFormatRequest(format = "EEE dd MMMM yyyy")
                .lowercase(Locale.getDefault())

        // In group order mode a chosen day is enough to continue. Otherwise a time slot must be
        // selected.
        binding.btnTimePickerNext.isEnabled =
            if (viewModel.cartDetail?.isGroupOrderMode() == true) {
                state.daySelected != null
            } else {
                state.timeSelected != null
            }
    }

    private fun scrollToBottom() {
        binding.container.fullScroll(View.FOCUS_DOWN)
    }

    override fun layoutColorChange(
        templateColor: Int?,
        groupColor: Int?
    ): Int? {
        // The mixed colour tints imageView and is returned. When mixColor yields null, no tint is
        // applied and null is returned.
        return requireContext().mixColor(
            templateColor,
            groupColor
        )?.run {
            binding.imageView.backgroundTint(this)
            this
        }
    }

    private fun showDatePicker() {
        // A second tap while the popup is open does nothing, so popups are never stacked.
        if (popupWindow?.isShowing == true) return

        // The !! throws if cartDetail or its deliveryMode is null.
        val view = DatePickerWidget(
            context = this.requireContext(),
            daySelected = viewModel.stateValue.daySelected,
            holidayTime = viewModel.stateValue.holidaySettings?.holidayTime,
            groupDetail = viewModel.stateValue.holidaySettings?.groupDetail,
            preferenceSettings = viewModel.stateValue.holidaySettings?.preferenceSettings,
            timeSlotSettings = viewModel.stateValue.holidaySettings?.cartTimeSlot,
            daysWithTimeSlots = viewModel.stateValue.holidaySettings?.dayWithTimeSlot,
            deliveryMode = viewModel.cartDetail?.deliveryMode!!,
            isGroupOrderMode = viewModel.cartDetail?.isGroupOrderMode(),
            onDateSelected = { month, dayInMonth, _ ->
                viewModel.updateDateSelected(
                    LocalDate.of(
                        /* year = */ month.year,
                        /* month = */ (month.month + 1),
                        /* dayOfMonth = */ dayInMonth.day ?: 1
                    )
                )
                popupWindow?.dismiss()
            }
        )

        // The width matches the label's measured width. Being focusable and outside-touchable, the
        // popup closes when the user taps outside it.
        popupWindow = PopupWindow(
            /* contentView = */ view,
            /* width = */ binding.textDateTimePicker.measuredWidth,
            /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isFocusable = true
        }

        popupWindow?.isOutsideTouchable = true
        popupWindow?.elevation = resources.getDimension(R.dimen.size_min_corner_widget)
        popupWindow?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                /* context = */ requireContext(),
                /* id = */ R.drawable.bg_date_picker
            )
        )

        // The popup opens directly below the date label.
        popupWindow?.showAsDropDown(
            /* anchor = */ binding.textDateTimePicker
        )
    }

}
