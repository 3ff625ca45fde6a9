/*
 * Callers chain setContentDisplay and setOnSubmitListener before showing the sheet. layoutLoader
 * writes the stored text and wires the button, and layoutColorChange tints the button.
 */
package be.weltedex.feature.home.tabCart.dialog

import android.app.Dialog
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.SheetNotifyConfirmBinding
import be.weltedex.template.utils.mixColor

/**
 * A sheet with a message and one button. The button hands the sheet's dialog to the submit
 * listener, then closes the sheet.
 */
class NotifyConfirmSheet :
    BaseBottomSheetFragment<SheetNotifyConfirmBinding>(R.layout.sheet_notify_confirm) {

    override val binding: SheetNotifyConfirmBinding by viewBinding(SheetNotifyConfirmBinding::bind)

    /**
     * Kept in a field, not in arguments, and read only in layoutLoader, so it must be set before
     * the sheet's view is loaded.
     */
    private var content: CharSequence? = null
    private var onSubmit: ((Dialog) -> Unit)? = null

    fun setContentDisplay(content: CharSequence?) = apply { this.content = content }

    fun setOnSubmitListener(listener: (Dialog) -> Unit) = apply { onSubmit = listener }

    override fun layoutLoader() {
        binding.textContent.text = content
        binding.btnSubmit.setOnClickListener {
            // The listener runs before the sheet closes.
            onSubmit?.invoke(requireDialog())
            dismiss()
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding.btnSubmit.backgroundTint(it) }
}
