/*
 * Lets the user set a new password, using an email and token passed in the fragment arguments.
 * onCreate hands both to the view model, or leaves the screen if either is missing. The button
 * validates the two fields locally and only then asks the view model to change the password.
 * render reacts to each state by showing its message, navigating to a success screen once the
 * change succeeds, and tinting the layout with the primary color.
 */
package be.weltedex.feature.auth.changePassword

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import be.weltedex.R
import be.weltedex.base.BaseMvRxFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentChangePasswordBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.confirm.confirmsuccess.ConfirmSuccessAction
import be.weltedex.feature.confirm.confirmsuccess.ConfirmSuccessFragment
import be.weltedex.template.utils.mixColor

import com.blankj.utilcode.util.KeyboardUtils

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChangePasswordFragment :
    BaseMvRxFragment<FragmentChangePasswordBinding, ChangePasswordState, ChangePasswordVM>(R.layout.fragment_change_password) {

    override val viewModel: ChangePasswordVM by viewModels()
    override val binding by viewBinding(FragmentChangePasswordBinding::bind)

    /**
     * No extra observers are set up; all reactions to state go through render.
     */
    override fun observeVM() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = arguments?.getString("email")
        val token = arguments?.getString("token")
        // Both arguments are required; without them there is nothing to change the password for,
        // so the fragment pops itself.
        if (email != null && token != null) {
            viewModel.updateEmailAndToken(email, token)
        } else {
            popBackStack()
        }
    }

    override fun initViews() = binding.run {
        btnForgotPassword.setOnClickListener {
            // Taps during a running request are ignored, so no second request is started.
            if (viewModel.stateValue.loading) return@setOnClickListener
            KeyboardUtils.hideSoftInput(root)

            val password = textPassword.text
            val repeat = textPasswordRepeat.text

            var error: String? = null
            // Mismatch is reported only when both fields are filled. For example, "abc123" and
            // "abc124" gives the mismatch error, while a blank field falls through to the length
            // checks.
            if (password != repeat && password.isNotBlank() && repeat.isNotBlank()) {
                error = getString(R.string.message_password_not_match)
                textPassword.isError = true
                textPasswordRepeat.isError = true
                textPasswordRepeat.focus()
            } else {
                // Minimum length is six characters. With "abc" and "", this check flags the repeat
                // field first.
                if (repeat.isBlank() || repeat.length < 6) {
                    error = getString(R.string.message_password_min_length)
                    textPasswordRepeat.isError = true
                    textPasswordRepeat.focus()
                }

                // This check runs after the repeat check, so when both fields are too short, focus
                // ends on the password field.
                if (password.isBlank() || password.length < 6) {
                    error = getString(R.string.message_password_min_length)
                    textPassword.isError = true
                    textPassword.focus()
                }
            }

            if (error == null) {
                // Both values go to the view model, which performs the request.
                viewModel.changePassword(password, repeat)
            } else {
                showSnackBar(root, messageText = error)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFakeStatusBar(binding.fakeStatusBar)
    }

    /**
     * A message is shown whenever a rendered state carries one.
     */
    override fun render(state: ChangePasswordState) {
        lifecycleScope.launch {
            changePasswordRender(state, viewLifecycleOwner)
        }
        state.message?.let { message ->
            lifecycleScope.launch {
                showSnackBar(binding.root, messageText = message)
            }
        }
        if (state.isSuccess) {
            lifecycleScope.launch {
                // isPopInclusive removes this screen from the back stack, so back from the success
                // screen does not return here.
                navigate(
                    R.id.confirmSuccessFragment,
                    R.id.changePasswordFragment,
                    ConfirmSuccessFragment.withArguments(
                        getString(R.string.text_title_password_changed),
                        getString(R.string.text_desc_password_changed_success),
                        getString(R.string.text_login),
                        ConfirmSuccessAction.ChangePassword
                    ),
                    isPopInclusive = true
                )
            }
        }
        state.primaryColor?.let {
            binding.fakeStatusBar.backgroundTint(it)
            binding.changePasswordRoot.backgroundTint(it)
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // When mixColor yields null, nothing is tinted and null is returned.
        return requireContext().mixColor(templateColor, groupColor)?.also { color ->
            binding.fakeStatusBar.backgroundTint(color)
            binding.changePasswordRoot.backgroundTint(color)
        }
    }

}
