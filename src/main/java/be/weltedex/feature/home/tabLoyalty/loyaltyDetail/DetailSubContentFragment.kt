package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.base.BaseMaterialFragment

/**
 * The state-rendering base for the loyalty detail, whose state type follows from its view model.
 */
typealias DetailSubContentFragment<VB, VM> = BaseMaterialFragment<VB, LoyaltyDetailState, VM>
