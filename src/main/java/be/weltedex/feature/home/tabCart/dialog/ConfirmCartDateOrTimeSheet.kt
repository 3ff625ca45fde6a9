/*
 * A bottom sheet made by newInstance with a ConfirmDateTimeSlotType, which is kept in its
 * arguments. The caller then chains setOnActionClickListener. layoutLoader picks the message from
 * the type and wires both buttons, and layoutColorChange tints the submit button.
 */
package be.weltedex.feature.home.tabCart.dialog

import android.app.Dialog
import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.SheetConfirmCartDateOrTimeBinding
import be.weltedex.template.utils.mixColor

/**
 * Tells that some products can't be had on the chosen day or at the chosen time: the first action
 * goes on without them, the second lets the user choose another moment.
 */
class ConfirmCartDateOrTimeSheet :
    BaseBottomSheetFragment<SheetConfirmCartDateOrTimeBinding>(R.layout.sheet_confirm_cart_date_or_time) {

    override val binding: SheetConfirmCartDateOrTimeBinding by viewBinding(SheetConfirmCartDateOrTimeBinding::bind)

    /**
     * Both listeners live only in memory, and when one is unset its button's tap does nothing
     * beyond the sheet's own steps.
     */
    private var onSubmit: ((Dialog) -> Unit)? = null
    private var onChange: (() -> Unit)? = null

    companion object {
        private const val CONFIRM_TYPE = "confirm.type"

        fun newInstance(@ConfirmDateTimeSlotType confirmType: Int) = ConfirmCartDateOrTimeSheet().apply {
            arguments = bundleOf(CONFIRM_TYPE to confirmType)
        }
    }

    fun setOnActionClickListener(submit: (Dialog) -> Unit, change: () -> Unit) = apply {
        onSubmit = submit
        onChange = change
    }

    override fun layoutLoader() {
        // Only DATE shows the date text. TIME_SLOT, NONE, or a missing argument (getInt gives 0,
        // which is NONE) all show the time slot text.
        binding.textContent.setText(
            if (arguments?.getInt(CONFIRM_TYPE) == ConfirmDateTimeSlotType.DATE) R.string.cart_confirm_date
            else R.string.cart_confirm_time_slot
        )
        // Submit does not close the sheet itself. The listener gets the dialog and closes it, as
        // confirmDateTimeSlotSubmit does.
        binding.btnSubmit.setOnClickListener { onSubmit?.invoke(requireDialog()) }
        binding.btnChange.setOnClickListener {
            onChange?.invoke()
            // Change closes the sheet after calling its listener.
            dismiss()
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding.btnSubmit.backgroundTint(it) }
}
