/*
 * Shows a title and a scrollable body text taken from the fragment arguments, with a back button
 * that pops the back stack. withArgument builds the arguments bundle, getDataFromBundle reads the
 * same keys into the two fields, and initViews copies those fields into the views.
 */
package be.weltedex.feature.termsAndConditions

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import be.weltedex.R
import be.weltedex.base.BaseFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.TermsAndConditionsBinding
import be.weltedex.template.utils.mixColor
import kotlin.jvm.JvmStatic

class TermsAndConditions : BaseFragment<TermsAndConditionsBinding>(R.layout.terms_and_conditions) {

    override val binding by viewBinding(TermsAndConditionsBinding::bind)

    private var title: String? = null
    private var content: String? = null

    override fun getDataFromBundle() {
        super.getDataFromBundle()
        title = arguments?.getString("title")
        // The body is read from the "description" key, which is the key withArgument writes
        // content to.
        content = arguments?.getString("description")
    }

    override fun initViews() {
        binding.btnBack.setOnClickListener { popBackStack() }

        // A missing or null value leaves the layout's own text in place.
        title?.let { binding.title.text = it }
        content?.let { binding.content.text = it }

        // Lets the body text view scroll its own text.
        binding.content.movementMethod = ScrollingMovementMethod()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFakeStatusBar(binding.fakeStatusBar)
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // The mixed colour tints both the fake status bar and the view, and is returned to the
        // caller.
        val color = requireContext().mixColor(templateColor, groupColor)

        binding.fakeStatusBar.backgroundTint(color)
        binding.view.backgroundTint(color)

        return color
    }


    companion object {

        /**
         * Null arguments are still put in the bundle, so getString reads them back as null.
         */
        @JvmStatic
        fun withArgument(title: String? = null, content: String? = null) =
            bundleOf("title" to title, "description" to content)

    }
}
