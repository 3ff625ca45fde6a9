package be.weltedex.feature.logout

/**
 * What ConfirmBottomFragment calls after it has closed itself on one of its two buttons.
 */
interface ConfirmBottomListener {
    fun cancel()

    /**
     * Called on the accepting button, once the sheet has closed itself.
     */
    fun accept()
}
