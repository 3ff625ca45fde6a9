package be.weltedex.group.groupSelecting

import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.workspace.WorkSpaceTemplateSetting

/**
 * One-off outcomes of the group's restaurant choice.
 */
sealed class GroupSelectingEvent {
    /** The chosen restaurant and its setting are loaded (and, going on to home, saved). */
    data class OnSaveRestaurantComplete(
        val restaurant: Restaurant?,
        val restaurantSetting: WorkSpaceTemplateSetting?,
    ) : GroupSelectingEvent()
}
