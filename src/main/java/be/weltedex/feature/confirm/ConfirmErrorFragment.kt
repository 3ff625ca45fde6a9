/*
 * Shows an error confirmation screen whose title, description and button label come from a bundle
 * built by withArguments. getDataFromBundle copies those keys into fields that initViews later
 * writes to the views, and a missing value appears as empty text. The action button navigates to
 * loginFragment. layoutColorChange tints the status bar spacer and the background with a mixed
 * theme colour.
 */
package be.weltedex.feature.confirm

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.base.BaseFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentConfirmErrorBinding
import be.weltedex.template.utils.mixColor

class ConfirmErrorFragment : BaseFragment<FragmentConfirmErrorBinding>(R.layout.fragment_confirm_error) {
    override val binding: FragmentConfirmErrorBinding by viewBinding(FragmentConfirmErrorBinding::bind)

    private var title: String? = null
    private var description: String? = null
    private var action: String? = null

    override fun getDataFromBundle() {
        super.getDataFromBundle()
        arguments?.let {
            title = it.getString("title")
            description = it.getString("description")
            action = it.getString("action")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFakeStatusBar(binding.fakeStatusBar)
    }

    override fun initViews() {
        binding.btnAction.setOnClickListener {
            navigate(R.id.loginFragment, R.id.confirmErrorFragment, isNavigateUp = true)
        }
        // Fields are null unless getDataFromBundle found arguments, so the elvis keeps the
        // TextViews from receiving null.
        binding.btnAction.text = action ?: ""
        binding.confirmTitle.text = title ?: ""
        binding.confirmDesc.text = description ?: ""
    }

    //region change theme
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // The mixed colour is applied to both tinted views and also returned to the caller.
        val colorMix = requireContext().mixColor(templateColor, groupColor)
        binding.fakeStatusBar.backgroundTint(colorMix)
        binding.viewBg.backgroundTint(colorMix)

        return colorMix
    }
    //endregion

    companion object {
        /**
         * Keys here must match the ones read in getDataFromBundle. desc has no default, so callers
         * must pass it, although null is allowed.
         */
        @JvmStatic
        fun withArguments(title: String? = null, desc: String?, action: String? = null) = bundleOf(
            "title" to title,
            "description" to desc,
            "action" to action
        )
    }
}
