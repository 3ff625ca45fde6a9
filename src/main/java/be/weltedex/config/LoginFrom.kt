package be.weltedex.config

import androidx.annotation.IntDef

/**
 * Where the login screen was opened from. Only the values callers pass are listed.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(LoginFrom.DEFAULT, LoginFrom.ACCOUNT)
annotation class LoginFrom {
    /**
     * SOURCE retention: lint checks the values, but nothing is kept at run time.
     */
    companion object {
        /** No particular origin. */
        const val DEFAULT = -1

        /** The account tab's "login or register" row. */
        const val ACCOUNT = 2
    }
}
