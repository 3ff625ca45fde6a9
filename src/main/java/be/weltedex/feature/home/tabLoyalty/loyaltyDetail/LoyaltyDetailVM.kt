package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import be.weltedex.base.BaseStateVM
import be.weltedex.data.model.response.loyalty.Reward
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * View model for the loyalty screen: the user's loyalty card at the template restaurant, the
 * reward they look at, and redeeming it.
 */
@HiltViewModel
class LoyaltyDetailVM @Inject constructor(
    internal val repository: Repository,
    @ApplicationContext internal val context: Context
) : BaseStateVM<LoyaltyDetailState>(LoyaltyDetailState()) {

    /**
     * Set by RestaurantCollector while the loyalty is being fetched, so a second load is not
     * started meanwhile.
     */
    internal var isLoading: Boolean = false

    /** The signed-in user's email, shown on the redeem sheet. */
    internal var email: String? = null

    /**
     * The pair holds the reward and a flag passed to the physical-reward popup.
     */
    internal val _showPopupPhysical = MutableLiveData<Pair<Reward?, Boolean>>()
    val showPopupPhysical: LiveData<Pair<Reward?, Boolean>> get() = _showPopupPhysical

    /**
     * Buffered, so expiry messages sent before the screen observes are kept, and each is received
     * once.
     */
    internal val _messageExpire = Channel<String?>(Channel.BUFFERED)
    val messageExpire: LiveData<String?> = _messageExpire.receiveAsFlow().asLiveData()

    init {
        viewModelScope.launch {
            // Collected for the view model's whole life, so the email follows the stored user.
            repository.getUser().collect(UserEmailCollector(this@LoyaltyDetailVM))
        }
    }

    /**
     * Loads the loyalty of the restaurant this template app shows, as stored at the time. A guest
     * has no loyalty card: nothing is asked, so the tab stays as it is and no login opens.
     */
    fun getLoyaltyDetail() {
        // A load already running is not started twice.
        if (isLoading) return
        viewModelScope.launch {
            // The current user is read once; a later login does not start this load.
            if (repository.getUser().first() == null) return@launch
            // take(1): only the restaurant stored now is used; later changes don't reload.
            repository.getTemplateRestaurant().take(1).collect(RestaurantCollector(this@LoyaltyDetailVM))
        }
    }

    fun selectReward(reward: Reward) {
        updateState { it.copy(rewardSelected = reward) }
    }

    /**
     * Redeems the selected reward at the template restaurant. The reward's id goes as the loyalty
     * id, which the server takes for one of the loyalty's rewards.
     */
    fun useRewardRedeem() {
        // With no reward selected, nothing is sent.
        val reward = stateValue.rewardSelected ?: return
        viewModelScope.launch {
            // The id is null when no template restaurant is stored.
            val restaurantId = repository.getTemplateRestaurant().first()?.id
            repository.loyaltyRedeem(restaurantId, reward.id)
                .collect(RewardRedeemCollector(this@LoyaltyDetailVM, reward))
        }
    }

    fun loadScoreWithAnimation() {
        updateState { it.copy(loadScoreView = true) }
    }

    fun loadDetailViewAnimation() {
        updateState { it.copy(loadDetailView = true) }
    }
}
