/*
 * Applies the result of a reward redemption to the loyalty detail state. On success, the returned
 * points, level and reward are merged into the current loyalty, and the matching entry in the
 * existing reward list is marked redeemed. The user is then told according to the redeemed
 * reward's type. After a 100 ms pause, the popup and message fields are cleared. On error, the
 * message goes to the expiry channel or to the message field, and loading stops.
 */
package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.R
import be.weltedex.config.AppConstant.ServerErrorCode.ERROR_REWARD_REWARD_EXPIRED
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.loyalty.Reward
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RewardRedeemCollector(
    private val viewModel: LoyaltyDetailVM,
    private val reward: Reward
) : FlowCollector<Resource<Loyalty>> {
    override suspend fun emit(value: Resource<Loyalty>) {
        when (value) {
            is Resource.Loading -> {
                viewModel._state.value = viewModel.stateValue.copy(
                    isLoading = true
                )
            }
            is Resource.Success -> {
                val loyaltyUpdate = value.data
                // If the state holds no loyalty, this stays null. Points fall back to 0.0 when the
                // response has no data.
                val loyalty = viewModel.stateValue.loyalty?.copy(
                    point = loyaltyUpdate?.point ?: 0.0,
                    rewardLevelID = loyaltyUpdate?.rewardLevelID,
                    reward = loyaltyUpdate?.reward
                )
                val rewardUpdate = loyaltyUpdate?.reward?.apply { redeem = true }
                val rewards = viewModel.stateValue.rewardsData
                // The list in state is reused, and its reward objects are changed in place rather
                // than copied.
                rewards?.forEach { rw ->
                    if (rw.id == rewardUpdate?.id)
                        rw.redeem = true
                }
                // The type comes from the reward passed in, not from the returned one. Types other
                // than 1 and 2 produce no notice.
                when (reward.type) {
                    1 -> {
                        viewModel._message.value =
                            viewModel.context.getString(R.string.message_use_loyalty)
                    }
                    2 -> {
                        //Physical
                        viewModel._showPopupPhysical.value = Pair(reward, true)
                    }
                }
                viewModel._state.value = viewModel.stateValue.copy(
                    isLoading = false,
                    loyalty = loyalty,
                    rewardSelected = rewardUpdate,
                    rewardsData = rewards
                )
                delay(100L)
                viewModel._showPopupPhysical.value = Pair(null, false)
                viewModel._message.value = null
            }
            is Resource.Error -> {
                val message = value.message?.replace("<br><br>", System.lineSeparator())
                // An expired reward goes to the expiry channel so it is delivered once instead of
                // as state.
                if (value.code == ERROR_REWARD_REWARD_EXPIRED) {
                    viewModel._messageExpire.send(message)
                } else {
                    viewModel._message.value = message
                }
                viewModel._state.value = viewModel.stateValue.copy(
                    isLoading = false
                )
                delay(100L)
                viewModel._message.value = null
            }
        }
    }
}
