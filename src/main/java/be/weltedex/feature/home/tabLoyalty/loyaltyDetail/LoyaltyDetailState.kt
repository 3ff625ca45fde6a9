package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.loyalty.Reward

/**
 * What the loyalty screen shows. isLoaded is true once the restaurant's loyalty is loaded and
 * false when the restaurant has loyalty turned off; restaurantDetail is only kept in that case.
 * loadScoreView and loadDetailView tell that the first-run animations have played.
 */
data class LoyaltyDetailState(
    val isLoading: Boolean = false,
    val isLoaded: Boolean? = null,
    val restaurantDetail: Restaurant? = null,
    val loyalty: Loyalty? = null,
    /** The rewards drawn as steps on the score bar. */
    val rewardsData: List<Reward>? = null,
    val rewardSelected: Reward? = null,
    val loadScoreView: Boolean = false,
    val loadDetailView: Boolean = false,
)
