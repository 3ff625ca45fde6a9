/*
 * Takes restaurant values from a flow and, when the restaurant's loyalty extra is active, collects
 * that restaurant's loyalty detail from the view model's repository. Each Loading, Success or
 * Error resource becomes a copy of the view model's current state, with the view model's own
 * isLoading flag set to match. Errors also set the message field. Without active loyalty, the
 * restaurant is stored as the detail and the state is marked as not loaded.
 */
package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.loyalty.filterRewardToShow
import be.weltedex.data.model.response.workspace.WorkspaceExtra
import be.weltedex.template.utils.isAppGeneral
import kotlinx.coroutines.flow.FlowCollector

class RestaurantCollector(private val viewModel: LoyaltyDetailVM) : FlowCollector<Restaurant?> {
    override suspend fun emit(value: Restaurant?) {
        // Only the first loyalty extra decides whether loyalty is active
        val hasLoyalty = value?.extras?.firstOrNull { extra -> extra.type == WorkspaceExtra.TYPE_LOYALTY }?.active == true
        if (hasLoyalty) {
            // The nested collect suspends this emit until the loyalty flow ends, so the next
            // restaurant is handled only after that.
            viewModel.repository.getLoyaltyDetail(value.id, !isAppGeneral()).collect { resource ->
                viewModel._state.value = when (resource) {
                    is Resource.Loading -> {
                        viewModel.isLoading = true
                        viewModel.stateValue.copy(
                            isLoading = true
                        )
                    }
                    is Resource.Success -> {
                        viewModel.isLoading = false
                        val loyalty = resource.data
                        // The two lambdas given to filterRewardToShow test for a redeemed reward
                        // and for the loyalty's current reward. asReversed then gives the result
                        // as a reversed view.
                        val rewards = loyalty?.rewards?.filterRewardToShow({ reward ->
                            reward.redeem == true
                        }) { reward ->
                            reward.id == loyalty.reward?.id
                        }?.asReversed()
                        // Keeps the reward the user selected, else the current one, and falls back
                        // to the first reward in the unfiltered list when neither is set.
                        var reward = loyalty?.rewards?.firstOrNull { it.id == viewModel.stateValue.rewardSelected?.id }
                            ?: loyalty?.reward
                        if (reward == null)
                            reward = loyalty?.rewards?.firstOrNull()
                        // If the filtered list is [A, B] and the chosen reward is C, then C is not
                        // in it and the selection becomes the last item of the reversed view,
                        // which is A.
                        val shouldShow = reward != null && rewards?.map { it.id }
                            ?.contains(reward.id) == true
                        viewModel.stateValue.copy(
                            isLoading = false,
                            loyalty = loyalty,
                            isLoaded = true,
                            rewardsData = rewards,
                            rewardSelected = if (shouldShow) reward else rewards?.lastOrNull()
                        )
                    }
                    is Resource.Error -> {
                        viewModel.isLoading = false
                        // The error is shown as a message, its paragraph breaks as new lines.
                        viewModel._message.value = resource.message?.replace("<br><br>", System.lineSeparator())
                        viewModel.stateValue.copy(
                            isLoading = false
                        )
                    }
                }
            }
        } else {
            viewModel._state.value = viewModel.stateValue.copy(
                isLoading = false,
                isLoaded = false,
                restaurantDetail = value
            )
        }
    }
}
