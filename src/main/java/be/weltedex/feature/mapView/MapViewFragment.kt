/*
 * Shows a Google map with a pin for each restaurant in the list passed in the arguments, and
 * centres the camera on the user or on the first restaurant. onCreate reads the list, and
 * initViews adds a SupportMapFragment as a child and asks it for the map, which later arrives in
 * onMapReady. That callback stores the map, stops at once if no location permission is granted,
 * then turns on the my-location layer, asks for the last known location, hands the list to the
 * view model and places the markers. The isZoom flag is shared between the last-location callback
 * and showMarker, so the first-restaurant fallback only moves the camera if no location has
 * arrived yet. Camera moves from the view model come through render.
 */
package be.weltedex.feature.mapView

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.model.response.Restaurant
import be.weltedex.databinding.MapViewFragmentBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.template.utils.mixColor
import be.weltedex.ui.IEventListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MapViewFragment : BaseMaterialFragment<MapViewFragmentBinding, MapViewState, MapViewVM>(R.layout.map_view_fragment),
    OnMapReadyCallback {

    override val binding: MapViewFragmentBinding
            by viewBinding(MapViewFragmentBinding::bind)

    override val viewModel: MapViewVM by viewModels()

    private val _mapFragment: SupportMapFragment
            by lazy { SupportMapFragment.newInstance() }

    private val _fusedLocationProviderClient: FusedLocationProviderClient
            by lazy { LocationServices.getFusedLocationProviderClient(requireContext()) }

    /**
     * Rasterises the vector pin into an ARGB bitmap at its intrinsic size, because
     * BitmapDescriptorFactory takes a bitmap. Being lazy, it needs a context only when the first
     * marker is built, and the !! throws if the drawable cannot be loaded.
     */
    private val _mapMarker: BitmapDescriptor by lazy {
        val vectorDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_pin)!!
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds must cover the whole canvas, or the vector would draw at a size that does not
        // match the bitmap.
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return@lazy BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Set in onMapReady and stays null until the map is ready, so camera updates from render
     * before then do nothing.
     */
    private var _google: GoogleMap? = null
    private var _lstRestaurant: List<Restaurant>? = null
    private var iEventListener: IEventListener? = null

    /**
     * True once the camera has been centred, either on the user's last location or on the first
     * restaurant.
     */
    private var isZoom = false

    companion object {
        const val LIST_RESTAURANT = "resrautant.list"

        fun newInstance() = MapViewFragment()
    }

    /**
     * Only a successful location state moves the camera, to zoom level 15. Every other state is
     * ignored.
     */
    override fun render(state: MapViewState) {
        when (state) {
            is MapViewState.GetLocationSuccess -> {
                _google?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        state.latLng, 15f
                    )
                )
            }
            else -> {

            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only when it implements IEventListener. Otherwise permission requests
        // are silently skipped.
        if (context is IEventListener) this.iEventListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDataFromBundle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFakeStatusBar(binding.fakeStatusBar)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this._google = googleMap
        googleMap?.let {
            // With no permission, neither the location layer nor any markers are set up. Only the
            // host's permission request goes out.
            if (checkGpsPermission()) return

            it.isMyLocationEnabled = true
            // The last location can be null, for example when no fix is cached, and then isZoom
            // stays false so that showMarker may centre on a restaurant.
            _fusedLocationProviderClient.lastLocation.addOnSuccessListener { location: Location? ->
                if (location == null) {
                    isZoom = false
                } else {
                    isZoom = true
                    moveCamera(it, location.latitude, location.longitude)
                }
            }
            viewModel.createMapMarker(_lstRestaurant)
            showMarker(it)
        }
    }

    private fun moveCamera(googleMap: GoogleMap, latitude: Double, longitude: Double) {
        // Runs in lifecycleScope, so a pending camera move is cancelled if the fragment's
        // lifecycle is destroyed first.
        lifecycleScope.launch {
            googleMap.moveCameraCoroutine(
                LatLng(latitude, longitude), 15F
            )
        }
    }

    override fun initViews() {
        attachMapToView()
        setupView()
    }

    override fun observeVM() {
        registerMessageObserver(viewModel.message)
    }

    override fun layoutColorChange(
        templateColor: Int?,
        groupColor: Int?,
    ): Int? {
        return requireContext().mixColor(
            templateColor,
            groupColor
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here because it references the host activity captured in onAttach.
        iEventListener = null
    }

    override fun getDataFromBundle() {
        // Stays null when the key is absent, and showMarker then places no pins.
        _lstRestaurant = arguments?.getParcelableArrayList(LIST_RESTAURANT)
    }

    private fun showMarker(googleMap: GoogleMap) {
        _lstRestaurant?.let {
            it.forEach { restaurant ->
                val location = restaurant.location ?: return@forEach
                val markerOption = MarkerOptions()
                markerOption.icon(_mapMarker)
                markerOption.title(restaurant.name)
                markerOption.position(location)
                googleMap.addMarker(markerOption)
            }

            // Only the first list entry is used. If it has no location, this return leaves the
            // camera unmoved even when later entries have one.
            if (!isZoom) {
                isZoom = true
                val location = it.firstOrNull()?.location ?: return
                moveCamera(googleMap, location.latitude, location.longitude)
            }
        }
    }

    // Returns true when no location permission is granted, after asking the host to request it.
    private fun checkGpsPermission(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            iEventListener?.requestLocationPermission()
            return true
        }
        return false
    }

    private fun attachMapToView() {
        // The map fragment is added as a child so it follows this fragment's lifecycle;
        // getMapAsync later calls onMapReady on this fragment. A new view of this fragment keeps
        // the map fragment added before.
        if (!_mapFragment.isAdded) childFragmentManager.beginTransaction().add(
            R.id.mapView,
            _mapFragment
        ).commit()
        _mapFragment.getMapAsync(this)
    }

    private fun setupView() {
        binding.btnBack.setOnClickListener {
            popBackStack()
        }
    }

    /**
     * Bound to the view's lifecycle, so messages stop after the view is destroyed. A null message
     * shows no snackbar.
     */
    private fun registerMessageObserver(messageObserver: SingleLiveEvent<String?>) {
        messageObserver.observe(viewLifecycleOwner) {
            showSnackBar(binding.root, messageText = it ?: return@observe)
        }
    }
}
