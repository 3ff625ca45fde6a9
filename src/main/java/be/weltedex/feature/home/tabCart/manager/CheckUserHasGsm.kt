/*
 * Loads the user detail on the IO dispatcher, then reports to the callback. It says whether the
 * gsm is non-empty and whether the first name is set without containing "@".
 */
package be.weltedex.feature.home.tabCart.manager

import be.weltedex.data.model.response.User

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckUserHasGsm(
    private val callback: (user: User?, hasGsm: Boolean, hasName: Boolean) -> Unit,
    private val vm: HomeTabCartVM
) {
    suspend fun check() {
        val user = withContext(Dispatchers.IO) {
            vm.getUserDetail()
        }
        val hasGsm = user?.gsm != null && user.gsm.length > 0
        val hasName = if (user?.firstName != null) !user.firstName.contains("@") else false
        callback.invoke(user, hasGsm, hasName)
    }
}
