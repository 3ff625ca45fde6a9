/*
 * Shows a popup with a text, a round logo image and a close button, and the back key or an outside
 * tap does not close it. Callers chain setContent, setLogo and setOnCancelListener, then onCreate
 * reads text and logo back from the arguments and onViewCreated puts them in the views. The cancel
 * callback lives only in a field, so a popup rebuilt by the system has none.
 */
package be.weltedex.template.freePopup

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import be.weltedex.R
import be.weltedex.base.BaseDialogFragment
import be.weltedex.databinding.FreePopupFragmentBinding
import be.weltedex.template.utils.mixColor
import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation

class FreePopupDialogFragment : BaseDialogFragment(R.layout.free_popup_fragment) {

    private var binding: FreePopupFragmentBinding? = null

    private var cancelCallBack: (() -> Unit)? = null
    private var content: String? = null
    private var logo: String? = null

    fun getCancelCallBack() = cancelCallBack
    fun getContent() = content
    fun getLogo() = logo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FreePopupDialogStyle)
        isCancelable = false
        // The text and logo are kept in the arguments too, so a popup made again after a rotation
        // shows them.
        content = arguments?.getString("content")
        logo = arguments?.getString("logo")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // WRAP_CONTENT makes the window as large as the popup layout, not the default dialog
        // width.
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FreePopupFragmentBinding.bind(view)
        binding.freePopupContent.text = getContent()

        binding.freePopupCloseBtn.setOnClickListener {
            // The callback runs before dismiss; with no callback set, the button only dismisses.
            getCancelCallBack()?.invoke()
            requireDialog().dismiss()
        }

        // Coil loads the logo with the disk cache on, crops it to a circle and shows it without a
        // fade.
        binding.freePopupLogo.load(getLogo()) {
            crossfade(false)
            transformations(CircleCropTransformation())
            diskCachePolicy(CachePolicy.ENABLED)
        }

        this.binding = binding
    }

    fun setContent(content: String?): FreePopupDialogFragment {
        this.content = content
        // An existing bundle is reused, so setLogo followed by setContent keeps both keys.
        arguments = (arguments ?: Bundle()).apply { putString("content", content) }

        return this
    }

    fun setLogo(logoUrl: String?): FreePopupDialogFragment {
        logo = logoUrl
        arguments = (arguments ?: Bundle()).apply { putString("logo", logoUrl) }

        return this
    }

    fun setOnCancelListener(callBack: (() -> Unit)): FreePopupDialogFragment {
        cancelCallBack = callBack

        return this
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // The layout color comes from mixColor applied to the template and group colors.
        return requireContext().mixColor(templateColor ,groupColor)
    }
}
