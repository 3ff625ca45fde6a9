/*
 * Typing, row taps and the submit button are passed on to HomeSearchVM, and render draws its
 * state. A tapped row is handled by kind: a place is picked, a header with coordinates loads the
 * places around that point, and the search or current-location header asks GPS for a fix first.
 * pick chooses between a lookup by place id and geocoding by point. The screen closes only when
 * isPlaceSearchComplete turns true.
 */
package be.weltedex.feature.homeSearch

import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.utils.location.GpsUtils
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.databinding.FragmentHomeSearchBinding
import be.weltedex.databinding.WidgetAutocompleteInputBinding
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.FIND_LOCATION
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.USE_CURRENT_LOCATION
import be.weltedex.ui.IEventListener
import com.blankj.utilcode.util.KeyboardUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The address search screen: suggestions for the typed text, the places at the current location,
 * the recent addresses and the user's own address. A picked place is saved as the newest recent
 * address, handed to the opener under [REQUEST_KEY], and the screen closes.
 */
@AndroidEntryPoint
class HomeSearchFragment :
    BaseMaterialFragment<FragmentHomeSearchBinding, HomeSearchState, HomeSearchVM>(R.layout.fragment_home_search) {

    companion object {
        /**
         * Holds the SearchFromType name as a string. PLACE is the key of the result bundle sent
         * under REQUEST_KEY.
         */
        const val SEARCH_FROM = "homeSearch.searchFrom"
        const val REQUEST_KEY = "homeSearch.place"
        const val PLACE = "homeSearch.selectedPlace"

        /**
         * A null type is stored as a null string, which getDataFromBundle turns back into a null
         * searchFrom.
         */
        fun getArguments(type: SearchFromType?) = bundleOf(SEARCH_FROM to type?.name)
    }

    override val binding: FragmentHomeSearchBinding by viewBinding(FragmentHomeSearchBinding::bind)
    override val viewModel by viewModels<HomeSearchVM>()

    @Inject
    lateinit var gpsUtils: GpsUtils

    /**
     * The included input widget is bound again on every access instead of being kept in a field.
     */
    private val textSearch get() = WidgetAutocompleteInputBinding.bind(binding.inputSearch).textSearch

    /**
     * The adapter is built with the fragment, but its lambdas only reach viewModel and gpsUtils
     * when a row is clicked.
     */
    private val adapter = HomeSearchAdapter(
        onClick = { row, position ->
            val place = row.place
            if (place != null) {
                // position is the index in the flattened row list, which counts headers as rows
                // too.
                viewModel.updateItemSelected(place, position)
                pick(place)
            } else if (row.item.latitude != null && row.item.longitude != null) {
                viewModel.getAllPlace(PlaceAutocomplete(latitude = row.item.latitude, longitude = row.item.longitude))
            } else if (row.section == FIND_LOCATION || row.section == USE_CURRENT_LOCATION) {
                // The permission request is not awaited. The location listener is registered in
                // the same tap whether or not permission is granted yet.
                if (!GpsUtils.isLocationGranted()) (activity as? IEventListener)?.requestLocationPermission()
                // The fix becomes a PlaceAutocomplete with only coordinates, and it is loaded the
                // same way as a header that has coordinates.
                gpsUtils.registerUpdateLocationListener(true) {
                    viewModel.getAllPlace(PlaceAutocomplete(latitude = it.latitude, longitude = it.longitude))
                }
            }
        },
        onDelete = { viewModel.deleteSearchAddress(it) }
    )

    override fun getDataFromBundle() {
        // valueOf throws on a name that is not an enum constant. Names written by getArguments
        // always match.
        viewModel.searchFrom = arguments?.getString(SEARCH_FROM)?.let { SearchFromType.valueOf(it) }
    }

    override fun initViews() {
        binding.listSearch.adapter = adapter
        textSearch.setHint(R.string.hint_search_address)
        // Every text change starts a suggestion query, including text set by the placeText
        // observer.
        textSearch.doAfterTextChanged { viewModel.getSuggestionOfPlace(it.toString()) }
        binding.btnSubmit.setOnClickListener {
            // Picks the first selected place across all sections. If nothing is selected, the tap
            // does nothing.
            viewModel.stateValue.data.flatMap { it.children }.firstOrNull { it.isSelected }?.let { pick(it) }
        }
    }

    /**
     * A suggestion is looked up by its id; a place known only by its point is geocoded.
     */
    private fun pick(place: PlaceAutocomplete) {
        // A place without an id is geocoded from its latitude and longitude, either of which may
        // be null.
        if (place.placeId != null) viewModel.findAndSavePlaceAddress(place)
        else viewModel.findAndSavePlaceAddress(place.latitude, place.longitude)
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
        viewModel.placeText.observe(viewLifecycleOwner) { textSearch.setText(it) }
        // Only true hides the keyboard. A false value is ignored.
        viewModel.hideSoftKeyBoard.observe(viewLifecycleOwner) { if (it) KeyboardUtils.hideSoftInput(requireActivity()) }
        viewModel.showSubmitButton.observe(viewLifecycleOwner) { binding.btnSubmit.setVisibility(it) }
    }

    override fun render(state: HomeSearchState) {
        // The sections are flattened again into header and place rows on every render.
        adapter.submitList(state.data.toRows())
        WidgetAutocompleteInputBinding.bind(binding.inputSearch).endIconLoading.setVisibility(state.isLoading || state.isSearching)
        // Comparing with oldState means the result is sent and the screen popped once, on the
        // change to complete. A null oldState counts as that change.
        if (state.isPlaceSearchComplete && oldState?.isPlaceSearchComplete != true) {
            setFragmentResult(REQUEST_KEY, bundleOf(PLACE to state.selectedPlace))
            popBackStack()
        }
    }

    /**
     * The template colour is returned unchanged, and no views are tinted here.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? = templateColor
}
