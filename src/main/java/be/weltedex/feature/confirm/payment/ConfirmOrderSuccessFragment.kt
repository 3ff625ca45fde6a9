/*
 * A dialog fragment made through newInstance, which puts the order id in its arguments.
 * onCreateDialog clears the window background and onStart stretches the window over the whole
 * screen. onViewCreated writes the id into the description and wires the button to the listener
 * given to setOnTapActionListener. The binding is kept from onViewCreated to onDestroyView so that
 * layoutColorChange can tint the button.
 */
package be.weltedex.feature.confirm.payment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.base.BaseDialogFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.databinding.FragmentConfirmOrderSuccessBinding
import be.weltedex.template.utils.mixColor

/**
 * Full-screen confirmation of a placed order, with its number; the button hands the dialog to the
 * caller.
 */
class ConfirmOrderSuccessFragment : BaseDialogFragment(R.layout.fragment_confirm_order_success) {
    /**
     * Set only while the view exists and nulled in onDestroyView, so layoutColorChange uses safe
     * calls and tints nothing when there is no view.
     */
    private var binding: FragmentConfirmOrderSuccessBinding? = null
    /**
     * When no listener is set, a tap on the button does nothing.
     */
    private var onTapActionListener: ((dialog: Dialog) -> Unit)? = null

    companion object {
        private const val ORDER_ID = "order.id"

        fun newInstance(orderId: Long?) = ConfirmOrderSuccessFragment().apply {
            // A null orderId is stored as null, so the description keeps its layout text.
            arguments = bundleOf(ORDER_ID to orderId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // A transparent window lets the layout's own background show around its content.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog is shown before it is stretched to full width and
        // height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentConfirmOrderSuccessBinding.bind(view)
        // The untyped get hands the stored Long straight to the format string, so an orderId of 42
        // puts 42 into the text.
        arguments?.get(ORDER_ID)?.let { binding.textDesc.text = getString(R.string.confirm_order_success_desc, it) }
        // The dialog is fetched at tap time, so the listener can dismiss it.
        binding.btnAction.setOnClickListener { onTapActionListener?.invoke(requireDialog()) }
        this.binding = binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnTapActionListener(callBack: (dialog: Dialog) -> Unit): ConfirmOrderSuccessFragment {
        onTapActionListener = callBack
        return this
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding?.btnAction?.backgroundTint(it) }
}
