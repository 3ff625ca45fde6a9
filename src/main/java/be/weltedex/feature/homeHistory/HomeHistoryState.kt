package be.weltedex.feature.homeHistory

import be.weltedex.data.model.response.history.History

/**
 * The order history's state: the orders loaded so far and which kind of loading runs.
 */
data class HomeHistoryState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val histories: List<History>? = null,
)
