/*
 * Copies each emitted user's email onto the view model, storing null when the user or email is
 * missing.
 */
package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.data.model.response.User
import kotlinx.coroutines.flow.FlowCollector

class UserEmailCollector(private val viewModel: LoyaltyDetailVM) : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        viewModel.email = value?.email
    }
}
