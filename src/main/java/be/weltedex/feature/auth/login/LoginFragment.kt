/*
 * Login screen built on BaseMaterialFragment: initViews wires the buttons and social sign-in to
 * LoginVM, observeVM shows the VM's messages as toasts, and render reacts to state. Email and
 * password are checked here before any request is made. The VM reports progress through loading,
 * which each button checks to ignore repeat taps, and success through isSuccess, which render
 * turns into one navigation.
 */
package be.weltedex.feature.auth.login

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.TemplateLoginBinding
import be.weltedex.databinding.WidgetLoginSocialBinding
import be.weltedex.template.utils.mixColor
import be.weltedex.utils.sociallogin.facebook.FacebookHelper
import be.weltedex.utils.sociallogin.google.GoogleHelper
import be.weltedex.utils.sociallogin.google.GoogleListener
import be.weltedex.widget.AppTextInput
import com.blankj.utilcode.util.KeyboardUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * The login screen: email and password, a reset link mailed for a forgotten password, Google and
 * Facebook sign-in, and the way to register. A signed-in user goes back to where he came from.
 * The binding holds only the root, so the views are looked up by id.
 */
@AndroidEntryPoint
class LoginFragment : BaseMaterialFragment<TemplateLoginBinding, LoginState, LoginVM>(R.layout.template_login) {

    override val binding: TemplateLoginBinding by viewBinding(TemplateLoginBinding::bind)
    override val viewModel by viewModels<LoginVM>()

    /**
     * These are getters, not stored fields: each access looks the view up again under the current
     * root, so they work only while the view exists.
     */
    private val textEmail get() = binding.root.findViewById<AppTextInput>(R.id.textEmail)
    private val textPassword get() = binding.root.findViewById<AppTextInput>(R.id.textPassword)

    override fun initViews() {
        setupFakeStatusBar(binding.root.findViewById(R.id.fakeStatusBar))
        binding.root.findViewById<TextView>(R.id.btnLogin).setOnClickListener {
            // Taps during a running request are dropped rather than queued.
            if (viewModel.stateValue.loading) return@setOnClickListener
            KeyboardUtils.hideSoftInput(binding.root)
            // Both flags are set before the test, so two empty fields both show as errors at once,
            // not just the first.
            textEmail.isError = textEmail.text.isBlank()
            textPassword.isError = textPassword.text.isBlank()
            if (textEmail.isError || textPassword.isError) {
                toast(getString(R.string.login_fill_email_password))
            } else {
                viewModel.login(textEmail.text, textPassword.text)
            }
        }
        // The reset link goes to the email typed above.
        binding.root.findViewById<TextView>(R.id.btnForgotPassword).setOnClickListener {
            if (viewModel.stateValue.loading) return@setOnClickListener
            textEmail.isError = textEmail.text.isBlank()
            if (textEmail.isError) toast(getString(R.string.login_fill_email)) else viewModel.forgotPassword(textEmail.text)
        }
        binding.root.findViewById<TextView>(R.id.btnRegister).setOnClickListener { navigate(R.id.registerFragment) }

        // The social buttons are looked up within this same layout's root.
        val social = WidgetLoginSocialBinding.bind(binding.root)
        social.imgLoginGoogle.setOnClickListener {
            GoogleHelper(object : GoogleListener {
                // The token may be null; it is passed on as it is, with "google" as the provider.
                override fun onGoogleSignInSuccess(accessToken: String?) = viewModel.loginSocial("google", accessToken)
                override fun onGoogleSignInFailed() = toast(getString(R.string.login_social_failed))
            }, requireContext(), requireActivity()).performSignInFlow()
        }
        social.imgLoginFacebook.setOnClickListener {
            FacebookHelper.signIn(
                onSuccess = { viewModel.loginSocial("facebook", it) },
                onFailed = { toast(getString(R.string.login_social_failed)) }
            )
        }
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
    }

    override fun render(state: LoginState) {
        // Acts only on the step from not signed in to signed in, so a later render with isSuccess
        // still true navigates no second time. A null oldState on the first render counts as not
        // signed in.
        if (!state.isSuccess || oldState?.isSuccess == true) return
        // Opened from a link (set a new password), nothing is under this screen: the app starts
        // over from the splash, now signed in.
        if (findNavController().previousBackStackEntry != null) {
            popBackStack()
        } else {
            navigate(R.id.splashFragment, R.id.loginFragment, isPopInclusive = true)
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // mixColor may yield null; then the button keeps its tint and null is returned.
        val color = requireContext().mixColor(templateColor, groupColor)
        color?.let { binding.root.findViewById<TextView>(R.id.btnLogin).backgroundTint(it) }
        return color
    }
}
