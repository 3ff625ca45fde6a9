package be.weltedex.feature.updateProfile

/**
 * One-off outcomes of the profile screen.
 */
enum class UpdateProfileEvent {
    /** The server saved the edited profile. */
    PROFILE_UPDATED,
}
