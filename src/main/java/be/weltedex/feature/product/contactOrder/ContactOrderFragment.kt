/*
 * Collects the contact form and hands it to ContactOrderVM, which sends it to the restaurant id
 * held on the view model. That id is set in a coroutine from the first stored template restaurant;
 * the build's workspace id is used when there is none. While a send is loading, the progress bar
 * shows and more taps are ignored. An error message is toasted, and success toasts a confirmation
 * and leaves the screen.
 */
package be.weltedex.feature.product.contactOrder

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import be.weltedex.BuildConfig
import be.weltedex.R
import be.weltedex.base.BaseFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentContactOrderBinding
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The contact and catering form: names, email, phone, company, city and a note, sent to the
 * stored restaurant. The server's message is shown; a sent form is confirmed and closes the screen.
 */
@AndroidEntryPoint
class ContactOrderFragment : BaseFragment<FragmentContactOrderBinding>(R.layout.fragment_contact_order) {

    override val binding: FragmentContactOrderBinding by viewBinding(FragmentContactOrderBinding::bind)
    private val viewModel by viewModels<ContactOrderVM>()

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        // Only the first emitted template restaurant is read; a null restaurant or a null id falls
        // back to BuildConfig.WORKSPACE_ID.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.restaurantId = viewModel.repository.getTemplateRestaurant().first()?.id ?: BuildConfig.WORKSPACE_ID
        }
        binding.btnSend.setOnClickListener {
            // Taps are ignored while the request runs, so the same form is not sent twice.
            if (viewModel.loading.value == true) return@setOnClickListener
            binding.run {
                // Every field is trimmed of surrounding whitespace before it is passed on.
                viewModel.createContactOrder(
                    textFirstName.text.toString().trim(), textLastName.text.toString().trim(),
                    textEmail.text.toString().trim(), textPhone.text.toString().trim(),
                    textCompany.text.toString().trim(), textCity.text.toString().trim(), textNote.text.toString().trim()
                )
            }
        }
        // The request sets loading true while it runs and false on either outcome, so the bar
        // hides after success and after an error.
        viewModel.loading.observe(viewLifecycleOwner) { binding.loadingProgress.setVisibility(it) }
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
        // The posted value is not read: every emission toasts the confirmation and pops this
        // screen.
        viewModel.createContactSuccess.observe(viewLifecycleOwner) {
            toast(getString(R.string.contact_sent))
            popBackStack()
        }
    }

    /**
     * Both bars are tinted with the mixed template and group colour; when the mix gives null they
     * keep their look, and null is returned.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        val color = requireContext().mixColor(templateColor, groupColor)
        color?.let {
            binding.fakeStatusBar.backgroundTint(color)
            binding.appbar.backgroundTint(color)
        }
        return color
    }
}
