package be.weltedex.feature.home.tabCart.manager

import android.app.Dialog
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.product.Group
import be.weltedex.feature.home.tabCart.dialog.ConfirmDateTimeSlotType

// What the cart tab does when the user answers one of its sheets.

/** The take-away button: the cart is taken away, and its date and time are chosen again. */
internal suspend fun switchToTakeAway(fragment: HomeTabCartFragment) {
    // The chosen date and time are cleared before the mode changes, so they are never checked
    // against the new mode.
    fragment.viewModel.clearSelectedDateTime()
    fragment.viewModel.switchModeTakeAway()
}

internal suspend fun startGroupOrder(fragment: HomeTabCartFragment, group: Group, dialog: Dialog) {
    // The sheet closes first, so it is gone whatever the switch does.
    dialog.dismiss()
    fragment.viewModel.clearSelectedDateTime()
    fragment.viewModel.switchModeGroupOrder(group, showSupportDeliveryPopup = true)
}

/** The address sheet: the cart is checked and switched to delivery to [place]. */
internal suspend fun submitDeliveryPlace(
    dialog: Dialog,
    place: PlaceAutocomplete?,
    fragment: HomeTabCartFragment,
    addressType: Int
) {
    dialog.dismiss()
    // Without a place the sheet still closes, but the cart keeps its mode and date.
    place ?: return
    fragment.viewModel.clearSelectedDateTime()
    fragment.viewModel.switchModeDelivery(place, addressType, showSupportDeliveryPopup = true)
}

/**
 * The delivery check failed: a restaurant that does not deliver to the address (its name in
 * data.second) leaves the cart taken away; products it does not deliver stay marked in the cart.
 */
internal fun invalidDeliverySubmit(dialog: Dialog, data: Pair<Boolean, String?>, fragment: HomeTabCartFragment) {
    if (data.second != null) fragment.viewModel.switchModeTakeAway()
}

/** Asks once; the request is cleared so that it is not asked again. */
internal suspend fun confirmDateTimeSlot(fragment: HomeTabCartFragment, pair: Pair<Int?, Map<String, Boolean>?>) {
    // The request is cleared before the sheet is shown, so an observer seeing it again does not
    // ask twice. A null type ends here, with the request already cleared.
    fragment.viewModel._showConfirmDateTimeSlot.value = Pair(ConfirmDateTimeSlotType.NONE, null)
    fragment.showConfirmDialog(pair.first ?: return, pair.second.orEmpty())
}

internal suspend fun closingTimeReminderSubmit(dialog: Dialog, fragment: HomeTabCartFragment) {
    dialog.dismiss()
}

/** The products that can't be had then are removed, and the order goes on to payment. */
internal suspend fun confirmDateTimeSlotSubmit(
    dialog: Dialog,
    fragment: HomeTabCartFragment,
    mapValidProduct: Map<String, Boolean>
) {
    dialog.dismiss()
    val vm = fragment.viewModel
    vm.cartManager.getCartItem()
        ?.filter { mapValidProduct[it.code] == false }
        ?.forEach { vm.removeProduct(it.products.id, it.createdAt) }
    // Payment comes only after the removals are done.
    vm.goToPayment()
}
