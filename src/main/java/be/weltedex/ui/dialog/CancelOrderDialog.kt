/*
 * A bottom sheet for cancelling an order that can only be closed from code or through its cancel
 * button. Callers register a cancel callback, which gets the live dialog, and a dismiss callback.
 * The base class drives layout setup and the theme color.
 */
package be.weltedex.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.progressBackgroundTint
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.SheetCancelOrderBinding
import be.weltedex.template.utils.mixColor

class CancelOrderDialog : BaseBottomSheetFragment<SheetCancelOrderBinding>(R.layout.sheet_cancel_order) {
    companion object {
        const val TAG = "cancelOrderDialog"
    }

    override val binding: SheetCancelOrderBinding by viewBinding(SheetCancelOrderBinding::bind)

    private var onCancelListener: ((Dialog) -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnCancelListener(callBack: ((Dialog) -> Unit)): CancelOrderDialog {
        onCancelListener = callBack
        return this
    }

    fun onDismiss(callBack: (() -> Unit)) {
        onDismissListener = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps no longer dismiss the sheet, so the cancel callback decides
        // when it closes.
        setCancelable(false)
    }

    override fun layoutLoader() {
        binding.btnCancel.setOnClickListener {
            // requireDialog throws if the fragment has no dialog yet. The callback gets the dialog
            // so it can dismiss it.
            onCancelListener?.invoke(requireDialog())
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // When mixColor yields null, the progress bar keeps its tint and null is returned.
        val colorHeaderMain = requireContext().mixColor(templateColor, groupColor)
        colorHeaderMain?.let {
            binding.progressBar.progressBackgroundTint(it)
        }
        return colorHeaderMain
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before the superclass dismiss handling, on every dismissal.
        onDismissListener?.invoke()
        super.onDismiss(dialog)
    }
}
