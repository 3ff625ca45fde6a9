package be.weltedex.template.job

/**
 * The job form's state.
 *
 * @param isLoading the loading flag; each field update resets it.
 * @param isEnable whether the form may be sent: the workspace is known and not closed now.
 */
data class JobsState(
    val isLoading: Boolean = false,
    val isEnable: Boolean = false,
    val email: JobFieldState? = null,
    val message: JobFieldState? = null,
    val fullName: JobFieldState? = null,
    val gsm: JobFieldState? = null,
)

/**
 * One field of the job form: the text as typed and whether it is wrong.
 */
data class JobFieldState(val error: Boolean, val content: String?)
