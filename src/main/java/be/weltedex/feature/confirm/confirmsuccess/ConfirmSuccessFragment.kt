package be.weltedex.feature.confirm.confirmsuccess

import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.base.BaseFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentConfirmSuccessBinding
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * Tells the user something went through (see ConfirmSuccessAction), with one button that leads on.
 */
@AndroidEntryPoint
class ConfirmSuccessFragment : BaseFragment<FragmentConfirmSuccessBinding>(R.layout.fragment_confirm_success) {

    override val binding: FragmentConfirmSuccessBinding by viewBinding(FragmentConfirmSuccessBinding::bind)

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        // Throws when the screen is opened without the bundle from withArguments.
        val arguments = requireArguments()
        // A missing text shows as empty rather than failing.
        binding.confirmTitle.text = arguments.getString(TITLE).orEmpty()
        binding.confirmDesc.text = arguments.getString(DESCRIPTION).orEmpty()
        binding.btnAction.text = arguments.getString(ACTION).orEmpty()
        // The String-only getSerializable is deprecated from API 33 but still works; the cast
        // checks the type.
        @Suppress("DEPRECATION")
        val type = arguments.getSerializable(TYPE) as? ConfirmSuccessAction
        binding.btnAction.setOnClickListener {
            when (type) {
                // This screen goes, so back from the login does not return to it.
                ConfirmSuccessAction.ChangePassword ->
                    navigate(R.id.loginFragment, R.id.confirmSuccessFragment, isPopInclusive = true)
                null -> Unit
            }
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also { binding.btnAction.backgroundTint(it) }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val ACTION = "action"
        /**
         * The keys are private, so withArguments is the only way to build these arguments.
         */
        private const val TYPE = "action.type"

        /** The arguments: the texts to show, the button's text, and what the screen is shown for. */
        fun withArguments(title: String, desc: String, action: String, type: ConfirmSuccessAction) =
            bundleOf(TITLE to title, DESCRIPTION to desc, ACTION to action, TYPE to type)
    }
}
