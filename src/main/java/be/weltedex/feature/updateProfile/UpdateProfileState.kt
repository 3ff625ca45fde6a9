package be.weltedex.feature.updateProfile

import be.weltedex.data.model.response.User

/**
 * The profile screen's state.
 *
 * @param data the profile as edited on the screen.
 * @param originData the profile as the server last sent it, which the edits are compared with.
 * @param enableAction whether the edited profile may be saved.
 */
data class UpdateProfileState(
    val data: User? = null,
    val originData: User? = null,
    val enableAction: Boolean = false,
)
