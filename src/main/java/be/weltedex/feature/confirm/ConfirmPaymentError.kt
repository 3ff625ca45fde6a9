/*
 * Shows the confirm-error layout as a full-screen dialog with a transparent, untitled window. A
 * caller creates it with newInstance and attaches a tap handler through setOnTapActionListener,
 * which returns the same instance for chaining. The action button passes the live dialog to that
 * handler. The view binding is kept from onViewCreated until onDestroy so layoutColorChange can
 * tint the status bar spacer and background. Outside that window, the null-safe calls make tinting
 * do nothing.
 */
package be.weltedex.feature.confirm

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import be.weltedex.R
import be.weltedex.base.BaseDialogFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.databinding.FragmentConfirmErrorBinding
import be.weltedex.template.utils.mixColor
import com.blankj.utilcode.util.BarUtils

class ConfirmPaymentError : BaseDialogFragment(R.layout.fragment_confirm_error) {
    private var binding: FragmentConfirmErrorBinding? = null
    private var onTapActionListener: ((dialog: Dialog) -> Unit)? = null

    companion object {
        fun newInstance() = ConfirmPaymentError()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title feature is requested on the newly created dialog, before the fragment supplies
        // its content view.
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // With no dialog there is no window to resize, so the method returns early.
        val dialog = dialog ?: return
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentConfirmErrorBinding.bind(view)
        setupFakeStatusBar(binding.fakeStatusBar)
        // The handler is read at tap time, so one set after the view exists still takes effect.
        // When none is set, tapping does nothing.
        binding.btnAction.setOnClickListener { onTapActionListener?.let { it(requireDialog()) } }
        this.binding = binding
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun setupFakeStatusBar(fakeStatusBarView: View) {
        fakeStatusBarView.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The spacer's height is set to the device status bar height, while its width fills
            // the parent.
            height = BarUtils.getStatusBarHeight()
        }
    }

    /**
     * Stores the callback and returns this, so it can be chained after newInstance().
     */
    fun setOnTapActionListener(callBack: (dialog: Dialog) -> Unit): ConfirmPaymentError {
        onTapActionListener = callBack
        return this
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        val colorMix = requireContext().mixColor(templateColor, groupColor)
        binding?.fakeStatusBar?.backgroundTint(colorMix)
        binding?.viewBg?.backgroundTint(colorMix)

        // The mixed colour is returned even when the binding is null and nothing was tinted.
        return colorMix
    }
}
