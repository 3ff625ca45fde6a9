package be.weltedex.feature.updateProfile

import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentUpdateProfileBinding
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * The update-profile screen: first name, last name, email and gsm, saved together. Saving is
 * enabled by UpdateProfileVM; a saved profile closes the screen.
 */
@AndroidEntryPoint
class UpdateProfileFragment :
    BaseMaterialFragment<FragmentUpdateProfileBinding, UpdateProfileState, UpdateProfileVM>(
        R.layout.fragment_update_profile
    ) {

    companion object {
        const val COME_FROM = "profile.comeFrom"

        /**
         * The arguments of this screen; comeFrom names the screen that opened it.
         */
        fun getArguments(comeFrom: String) = bundleOf(COME_FROM to comeFrom)
    }

    override val binding: FragmentUpdateProfileBinding by viewBinding(FragmentUpdateProfileBinding::bind)
    override val viewModel by viewModels<UpdateProfileVM>()

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        binding.textFirstName.doAfterTextChanged { viewModel.updateFirstName(it.toString()) }
        binding.textLastName.doAfterTextChanged { viewModel.updateLastName(it.toString()) }
        binding.textEmail.doAfterTextChanged { viewModel.updateEmail(it.toString()) }
        binding.textGsm.doAfterTextChanged { viewModel.updatePhone(it.toString()) }
        binding.btnSave.setOnClickListener { viewModel.updateProfile() }
        // Loaded once per view model, so edits survive a new view.
        if (viewModel.stateValue.originData == null) viewModel.getUserProfile()
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
        viewModel.updateProfileEvent.observe(viewLifecycleOwner) { popBackStack() }
    }

    override fun render(state: UpdateProfileState) {
        // The fields are filled only when a profile arrives from the server, so typing is never
        // written over.
        if (state.originData != oldState?.originData) {
            binding.textFirstName.setText(state.data?.firstName)
            binding.textLastName.setText(state.data?.lastName)
            binding.textEmail.setText(state.data?.email)
            binding.textGsm.setText(state.data?.gsm)
        }
        binding.btnSave.isEnabled = state.enableAction
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        val color = requireContext().mixColor(templateColor, groupColor)
        color?.let {
            binding.fakeStatusBar.backgroundTint(color)
            binding.appbar.backgroundTint(color)
        }
        return color
    }
}
