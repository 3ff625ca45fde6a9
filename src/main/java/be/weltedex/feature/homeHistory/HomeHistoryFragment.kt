package be.weltedex.feature.homeHistory

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.FragmentHomeHistoryBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * The order history, opened from the account tab: the user's orders at the stored restaurant,
 * newest first, page by page as the list reaches its end; a pull reloads the first page. A tap
 * opens the order's detail.
 */
@AndroidEntryPoint
class HomeHistoryFragment :
    BaseMaterialFragment<FragmentHomeHistoryBinding, HomeHistoryState, HomeHistoryVM>(R.layout.fragment_home_history) {

    override val binding: FragmentHomeHistoryBinding by viewBinding(FragmentHomeHistoryBinding::bind)
    override val viewModel by viewModels<HomeHistoryVM>()

    /** The last page asked for; only a full page can have a next one. */
    private var page = 1

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        binding.listHistory.adapter = HistoryAdapter { history ->
            navigate(R.id.historyDetail, bundle = HistoryDetailFragment.getArguments(history.id))
        }
        binding.refreshLayout.setOnRefreshListener {
            // Reset with the refresh, so the full-page check counts from the first page again.
            page = 1
            viewModel.getHistories(limit = PAGE_SIZE, isRefresh = true, isReLoading = false)
        }
        binding.listHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val state = viewModel.stateValue
                // More is asked only at the bottom, with nothing loading and the last page full:
                // on page 2, 40 orders ask for page 3; 35 means there is no more.
                if (!recyclerView.canScrollVertically(1) && !state.isLoading && !state.isLoadingMore &&
                    state.histories?.size == page * PAGE_SIZE
                ) {
                    viewModel.getHistories(++page, PAGE_SIZE, isReLoading = false)
                }
            }
        })
        // Loaded once per view model, so coming back from a detail keeps the pages and the place.
        if (viewModel.stateValue.histories == null) viewModel.getHistories(limit = PAGE_SIZE)
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { showSnackBar(binding.root, messageText = it) }
    }

    override fun render(state: HomeHistoryState) {
        // One progress shows for the first load and for a further page.
        binding.loadingProgress.setVisibility(state.isLoading || state.isLoadingMore)
        binding.refreshLayout.isRefreshing = state.isRefreshing
        (binding.listHistory.adapter as HistoryAdapter).submitList(state.histories)
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)?.also {
            binding.fakeStatusBar.backgroundTint(it)
            binding.appbar.backgroundTint(it)
        }

    companion object {
        /**
         * Pages are full at 20, 40, 60 orders; any other count is the last page.
         */
        const val PAGE_SIZE = 20
    }
}
