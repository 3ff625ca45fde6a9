package be.weltedex.data.model

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

/**
 * Kept at runtime so the tag can be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
annotation class ProfileType {
    companion object {
        const val AVATAR = 0
        const val CHANGE_PROFILE = 1
        const val MORE_INFORMATION = 2
        const val TERM_AND_CONDITIONS = 3
        const val PRIVACY_POLICY = 4
        const val OPEN_FACEBOOK = 5
        const val LANGUAGE = 6
        const val LOGOUT = 7
        const val LOGIN_REGISTER = 8
        /**
         * Profile fields start at 11, so 9 and 10 are unused and values stay distinct from menu
         * items 0 to 8.
         */
        const val FIRST_NAME = 11
        const val LAST_NAME = 12
        const val EMAIL = 13
        const val PHONE = 14
        const val BIRTH_DAY = 15
        const val ADDRESS = 16
        const val ACTION_SAVE = 17
        /** The Account tab's rows to the job application and the contact forms. */
        const val JOBS = 20
        const val CONTACT = 21
        /** The account tab's row that opens the order history. */
        const val ORDER_HISTORY = 19
    }
}
