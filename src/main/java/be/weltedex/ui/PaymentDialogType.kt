package be.weltedex.ui

/**
 * MainActivityViewModel.paymentDialogType's first value: 0 is no dialog, this one asks the user to
 * review the order left in the cart (its id is the second value).
 */
const val PAYMENT_DIALOG_TYPE_REVIEW = 1
