package be.weltedex.feature.home.tabCart.manager

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.workspace.WorkSpaceDateSettings

import kotlinx.coroutines.flow.FlowCollector

class HolidayCollector(
    private val vm: HomeTabCartVM,
    private val callback: () -> Unit,
) : FlowCollector<Resource<WorkSpaceDateSettings?>> {
    /**
     * Stores the date settings as holidaySettings, then runs the callback.
     */
    override suspend fun emit(value: Resource<WorkSpaceDateSettings?>) {
        when (value) {
            is Resource.Error -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = false
                )
                // Errors set _message directly, so this must run on the thread that owns it.
                vm._message.value = value.message
            }

            Resource.Loading -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = true
                )
            }

            is Resource.Success -> {
                vm._state.value = vm.stateValue.copy(
                    rebuildLayout = false,
                    holidaySettings = value.data
                )
                // Runs after holidaySettings is stored, so the callback reads the new settings; it
                // is never called on error.
                callback.invoke()
            }
        }
    }
}
