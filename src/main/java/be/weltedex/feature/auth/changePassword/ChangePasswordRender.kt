package be.weltedex.feature.auth.changePassword

import androidx.lifecycle.LifecycleOwner

/**
 * The send button waits while the new password is on its way.
 */
@Suppress("UNUSED_PARAMETER")
internal fun ChangePasswordFragment.changePasswordRender(state: ChangePasswordState, owner: LifecycleOwner) {
    // Enabled again once the request ends, whether it failed or succeeded.
    binding.btnForgotPassword.isEnabled = !state.loading
}
