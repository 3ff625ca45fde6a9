package be.weltedex.config

import androidx.annotation.IntDef

/**
 * What the group selecting screen does once a restaurant is chosen.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(GroupSelectingFor.RETURN_RESULT, GroupSelectingFor.OPEN_HOME)
annotation class GroupSelectingFor {
    /**
     * Lint accepts only these two values, and the annotation is kept in source only.
     */
    companion object {
        /** Hand the chosen restaurant back to the caller through a fragment result. */
        const val RETURN_RESULT = 1

        /** Save the chosen restaurant and go on to the home screen; the default. */
        const val OPEN_HOME = 2
    }
}
