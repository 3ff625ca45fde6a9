package be.weltedex.template.job

import android.widget.EditText
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentJobsBinding
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * The job application form: full name, email, gsm and message, each with its error. Send is
 * enabled by JobsVM while the workspace is not closed, and sends only when no field is wrong.
 */
@AndroidEntryPoint
class JobsFragment : BaseMaterialFragment<FragmentJobsBinding, JobsState, JobsVM>(R.layout.fragment_jobs) {

    override val binding: FragmentJobsBinding by viewBinding(FragmentJobsBinding::bind)
    override val viewModel by viewModels<JobsVM>()

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        binding.textFullName.doAfterTextChanged { viewModel.updateFullName(it.toString()) }
        binding.textEmail.doAfterTextChanged { viewModel.updateEmail(it.toString()) }
        binding.textGsm.doAfterTextChanged { viewModel.updatePhone(it.toString()) }
        binding.textMessage.doAfterTextChanged { viewModel.updateMessage(it.toString()) }
        binding.btnSend.setOnClickListener {
            // Fields never typed in are checked too, so each empty one shows its error.
            viewModel.updateFullName(binding.textFullName.text.toString())
            viewModel.updateEmail(binding.textEmail.text.toString())
            viewModel.updatePhone(binding.textGsm.text.toString())
            viewModel.updateMessage(binding.textMessage.text.toString())
            val state = viewModel.stateValue
            if (listOf(state.fullName, state.email, state.gsm, state.message).none { it?.error == true }) viewModel.submitJob()
        }
        if (viewModel.metaDetail == null) viewModel.getWorkspace()
    }

    override fun observeVM() {}

    override fun render(state: JobsState) {
        binding.textFullName.showError(state.fullName, R.string.jobs_field_required)
        binding.textEmail.showError(state.email, R.string.register_email_invalid)
        binding.textGsm.showError(state.gsm, R.string.jobs_gsm_invalid)
        binding.textMessage.showError(state.message, R.string.jobs_field_required)
        binding.btnSend.isEnabled = state.isEnable
    }

    private fun EditText.showError(field: JobFieldState?, @StringRes text: Int) {
        error = if (field?.error == true) getString(text) else null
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
