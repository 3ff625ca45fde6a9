package be.weltedex.data.model

/**
 * One row of the account tab.
 *
 * @param title the row text; for the profile row (AVATAR) it holds the user's photo URL instead.
 * @param type what the row opens, one of the ProfileType values (0 profile, 1 change profile,
 * 2 more information, 3 terms, 4 privacy policy, 7 logout, 8 login or register).
 */
data class ProfileItem(
    var title: String? = null,
    @ProfileType val type: Int = ProfileType.AVATAR,
)
