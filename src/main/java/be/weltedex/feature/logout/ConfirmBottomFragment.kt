/*
 * Shows a bottom-sheet confirmation prompt whose texts and cancel-button visibility come from the
 * fragment arguments. onAttach copies the arguments into fields, and layoutLoader later writes
 * them into the bound views and wires both buttons. Each button dismisses the sheet before telling
 * the listener set through setOnClickListener, and nothing is called back when no listener was
 * set. layoutColorChange applies the mixed template and group color to the cancel text.
 */
package be.weltedex.feature.logout

import android.content.Context
import android.os.Bundle
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.gone
import be.weltedex.coreSDK.extensions.setInvisibility
import be.weltedex.coreSDK.extensions.textColor
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.extensions.visible
import be.weltedex.databinding.FragmentConfirmBottomBinding
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ConfirmBottomFragment :
    BaseBottomSheetFragment<FragmentConfirmBottomBinding>(R.layout.fragment_confirm_bottom) {

    override val binding: FragmentConfirmBottomBinding
            by viewBinding(FragmentConfirmBottomBinding::bind)


    /**
     * Argument keys a caller puts in the Bundle it passes to this fragment.
     */
    companion object {
        const val TITLE = "confirm.title"
        const val DESCRIPTION = "confirm.destination"
        const val ACCEPT_NAME = "confirm.accept_button_title"
        const val CANCEL_NAME = "confirm.cancel_button_title"
        const val SHOW_CANCEL_BUTTON = "confirm.cancel_button.show"
    }

    private var _title: String? = null
    private var _description: String? = null
    private var _acceptButtonLabel: String? = null
    private var _cancelButtonLabel: String? = null
    private var _listener: ConfirmBottomListener? = null
    /**
     * Defaults to true, so the cancel button stays shown unless the arguments turn it off.
     */
    private var _showCancelButton: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        findData()
    }

    /**
     * With no arguments, every field keeps its initial value. When a key is missing, the title and
     * accept label fall back to an empty string, while the description and cancel label stay null
     * so that layoutLoader can tell them apart.
     */
    private fun findData() {
        arguments?.let {
            _title = it.getString(TITLE, "")
            _description = it.getString(DESCRIPTION, null)
            _acceptButtonLabel = it.getString(ACCEPT_NAME, "")
            _cancelButtonLabel = it.getString(CANCEL_NAME, null)
            _showCancelButton = it.getBoolean(SHOW_CANCEL_BUTTON, true)
        }
    }

    override fun layoutLoader() {
        binding.textTitle.text = _title
        binding.btnAccept.text = _acceptButtonLabel

        // A null label leaves whatever text the layout already gives the cancel button.
        if (_cancelButtonLabel != null) binding.btnCancel.text = _cancelButtonLabel

        // A missing description removes its view, so it takes no space in the sheet.
        if (_description == null) {
            binding.textDescription.gone()
        } else {
            binding.textDescription.text = _description
            binding.textDescription.visible()
        }

        binding.btnCancel.setInvisibility(!_showCancelButton)

        binding.btnCancel.setOnClickListener {
            dismiss()
            _listener?.cancel()
        }

        binding.btnAccept.setOnClickListener {
            dismiss()
            _listener?.accept()
        }
    }

    /**
     * Returns this fragment so that a caller can chain the call onto construction.
     */
    fun setOnClickListener(listener: ConfirmBottomListener): ConfirmBottomFragment {
        this._listener = listener
        return this
    }

    override fun layoutColorChange(
        templateColor: Int?,
        groupColor: Int?,
    ): Int? {
        // The mixed color can be null, and then the cancel text keeps its color while null is
        // still returned.
        val mixColor = requireContext().mixColor(templateColor, groupColor)
        mixColor?.let {
            binding.btnCancel.textColor(color = it)
        }
        return mixColor
    }
}
