/*
 * Shows a list of restaurants, lets the user pick one and continue. selectingFor comes from the
 * arguments and decides two things: whether the back button shows, and what happens once the view
 * model reports a completed save. It either sets a fragment result and pops back, or navigates
 * home and removes this screen. On each resume the host activity is asked for location permission,
 * when it implements IEventListener, and the list is reloaded. render pushes state into the
 * adapter and buttons, and layoutColorChange re-tints the adapter and views with the group colour.
 */
package be.weltedex.group.groupSelecting

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.config.GroupSelectingFor
import be.weltedex.coreSDK.base.BaseFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.invisible
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.progressBackgroundTint
import be.weltedex.coreSDK.extensions.setInvisibility
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.extensions.visible
import be.weltedex.data.model.response.Restaurant
import be.weltedex.databinding.FragmentGroupSelectingBinding
import be.weltedex.template.utils.getColorStateEnableList
import be.weltedex.ui.IEventListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GroupSelectingFragment :
    BaseFragment<FragmentGroupSelectingBinding, GroupSelectingVM, GroupSelectingState>(R.layout.fragment_group_selecting) {
    private val adapter: GroupSelectingAdapter by lazy {
        GroupSelectingAdapter().apply {
            // The diff callback lets setDiffNewData in render update only the rows that changed,
            // instead of replacing the whole list.
            setDiffCallback(Restaurant.diff)
            // A click only writes to the view model. The adapter's highlight is updated from
            // render, not here.
            setOnItemClickListener { _, _, position ->
                viewModel.selectedRestaurant = getItem(position)
            }
        }
    }

    // RETURN_RESULT: hand the chosen restaurant back to the caller, OPEN_HOME: continue to the home
    // screen
    @GroupSelectingFor
    private var selectingFor: Int = GroupSelectingFor.OPEN_HOME

    /**
     * Set only when the host Context implements IEventListener. It is cleared in onDetach so the
     * fragment stops referring to the host.
     */
    private var iEventListener: IEventListener? = null

    override val viewModel: GroupSelectingVM by viewModels()

    override val binding: FragmentGroupSelectingBinding by viewBinding(FragmentGroupSelectingBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IEventListener) {
            iEventListener = context
        }
    }

    /**
     * If a Bundle exists but lacks the key, getInt returns 0 rather than the OPEN_HOME fallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments are passed, this falls back to OPEN_HOME, the same as the field default.
        selectingFor = arguments?.getInt(SELECTING_FOR) ?: GroupSelectingFor.OPEN_HOME
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFakeStatusBar(binding.fakeStatusBar)
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back from another screen asks for permission
        // and reloads the data again.
        iEventListener?.requestLocationPermission()
        viewModel.getGroupTemplateDetail()
    }

    override fun initViews() {
        binding.groupTemplates.adapter = adapter
        binding.groupTemplates.setHasFixedSize(true)
        // The back button is hidden for OPEN_HOME, because that path leads forward to home and has no
        // caller to return to.
        binding.btnBack.setInvisibility(selectingFor == GroupSelectingFor.OPEN_HOME)
        binding.btnBack.setOnClickListener {
            popBackStack()
        }
        binding.btnContinue.setOnClickListener {
            viewModel.saveAndNext(selectingFor)
        }
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) {
            toast(message = it)
        }

        viewModel.selectTemplateEvent.observe(viewLifecycleOwner) {
            when (it) {
                is GroupSelectingEvent.OnSaveRestaurantComplete -> {
                    // Any other value does nothing after the save completes.
                    when (selectingFor) {
                        GroupSelectingFor.RETURN_RESULT -> {
                            // The result is set before popBackStack, so a caller listening on
                            // "templateHomeResult" receives it. The id entry is null when the
                            // restaurant is null.
                            setFragmentResult(
                                "templateHomeResult",
                                bundleOf(
                                    "templateRestaurantResult" to it.restaurant,
                                    "templateSelectRestaurantId" to it.restaurant?.id,
                                    "templateSelectRestaurantSetting" to it.restaurantSetting
                                )
                            )
                            popBackStack()
                        }
                        GroupSelectingFor.OPEN_HOME -> {
                            // Pops up to and including this fragment, so pressing back on home
                            // does not return here.
                            navigate(
                                R.id.homeFragment,
                                R.id.groupSelectingFragment,
                                isPopInclusive = true
                            )
                        }
                    }
                }
            }
        }

        appViewModel.combineGroupRestaurant.observe(viewLifecycleOwner) {
            // Only the second element of the pair is used. When it is null, the header keeps its
            // previous text.
            it.second?.let { group ->
                binding.groupName.text = group.name ?: ""
                binding.groupDescription.text = group.description ?: ""
            }
        }
    }


    override fun render(state: GroupSelectingState) {
        // A plain load shows only the main spinner and returns early, leaving the button and list
        // untouched. For example, loading=true with changeTemplate=false shows only the spinner.
        // loading=true with changeTemplate=true hides it, shows progressBarChanging and disables
        // continue.
        if (state.loading && !state.changeTemplate) {
            binding.progressBar.visible()
            return
        } else {
            binding.progressBar.invisible()
        }
        // Continue needs a selection and no template change in progress.
        binding.btnContinue.isEnabled =
            state.restaurantsSelected != null && !state.changeTemplate
        binding.progressBarChanging.setInvisibility(!state.changeTemplate)

        state.restaurantList?.run {
            binding.btnContinue.visible()
            binding.groupTemplates.visible()
            adapter.setDiffNewData(this.toMutableList())
            // currentRestaurant takes precedence for the highlight. When both are set,
            // currentRestaurant is the one marked.
            if (state.currentRestaurant == null) adapter.selected(state.restaurantsSelected)
            else adapter.selected(state.currentRestaurant)
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // apply returns its receiver, so the group colour is returned unchanged. A null groupColor
        // tints nothing and returns null. The color@ label lets this@color reach the Int inside
        // the button's apply, where plain this is the button.
        return groupColor?.apply color@{
            adapter.changeColor(this)
            binding.btnContinue.apply {
                // The state list is built from the group colour and grey_500_LOYALTY, so the
                // disabled continue button still gets a colour after re-tinting.
                backgroundTintList =
                    getColorStateEnableList(
                        this@color,
                        ContextCompat.getColor(requireContext(), R.color.grey_500_LOYALTY)
                    )
            }
            binding.fakeStatusBar.backgroundTint(this)
            binding.groupHeaderBar.backgroundTint(this)
            binding.progressBar.progressBackgroundTint(this)
            binding.progressBarChanging.progressBackgroundTint(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        iEventListener = null
    }

    companion object {
        private const val SELECTING_FOR: String = "selectingFor"

        /**
         * Builds the arguments Bundle that onCreate reads. The value should be one of the
         * GroupSelectingFor constants.
         */
        fun withArguments(@GroupSelectingFor selectingFor: Int): Bundle {
            return bundleOf(
                SELECTING_FOR to selectingFor
            )
        }
    }
}
