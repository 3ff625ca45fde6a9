package be.weltedex.feature.homeSearch

/**
 * Which screen opened the address search, and so where the chosen place goes.
 */
enum class SearchFromType {
    /** The home screen's location. */
    HOME,

    /** The cart's delivery address. */
    CART,

    /** The address field of the register form. */
    REGISTER,

    /** The address field of the profile form. */
    PROFILE,
}
