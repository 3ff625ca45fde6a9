/*
 * Delivers the device location from the fused location provider, either once or as repeating
 * updates, and asks the user to turn location on when both the GPS and network providers are off.
 * registerUpdateLocationListener stores the listener and a one-shot flag that locationCallback
 * reads, so both are set before any request starts. Each registration first removes running
 * updates, and stopRegisterLocationUpdate ends them. Without location permission nothing is
 * registered.
 */
package be.weltedex.coreSDK.utils.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

class GpsUtils(val context: Context) {
    companion object {
        private const val REQUEST_CHECK_SETTINGS = 111
        fun isLocationGranted(): Boolean {
            return PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    private val settingClient = LocationServices.getSettingsClient(context)
    /**
     * High accuracy, an update about every 8 seconds and none faster than every 4 seconds; the
     * values are milliseconds.
     */
    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 8000
        fastestInterval = 4000
    }
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Built from the same request, so the settings check asks for what the updates need.
     */
    private val builder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)

    private var fusedLocationClient: FusedLocationProviderClient =

        LocationServices.getFusedLocationProviderClient(context)
    private var onUpdateLocationListener: ((Location) -> Unit)? = null
    private var isCurrentRequest = false
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            locationResult.lastLocation?.let { location ->
                onUpdateLocationListener?.invoke(location)

                // In one-shot mode the callback removes itself after its first fix, so the live
                // fallback gives the listener a single location.
                if (isCurrentRequest) {
                    fusedLocationClient.removeLocationUpdates(this)
                }
            }
        }
    }

    private fun isEnableGPS(): Boolean {
        return isGPSProviderEnable() || isNetworkProviderEnable()
    }

    private fun isGPSProviderEnable(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun isNetworkProviderEnable(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun registerUpdateLocationListener(isCurrentLocation: Boolean = false, listener: ((Location) -> Unit)? = null) {
        // Returns without changing the stored listener, so any updates already running keep going
        // to the old one.
        if (!isLocationGranted()) return
        this@GpsUtils.onUpdateLocationListener = listener

        // Ends any earlier request before the mode flag changes, so the callback does not serve an
        // old request under the new mode.
        fusedLocationClient.removeLocationUpdates(locationCallback)

        isCurrentRequest = isCurrentLocation

        if (isCurrentLocation) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location : Location? ->
                    // Got last known location. In some rare situations this can be null.
                    if (location == null) {
                        requestLiveUpdates()
                    } else {
                        // A cached fix goes straight to the listener and no updates are started.
                        listener?.invoke(location)
                    }

                }.addOnFailureListener {
                    // A failed lookup falls back to live updates too.
                    requestLiveUpdates()
                }
        } else {
            // Override update location
            requestLiveUpdates()
        }

        // The settings check runs only when both providers are off, and only after the location
        // request above was already sent.
        if (!isEnableGPS()) {
            settingClient.checkLocationSettings(builder.build())
                .addOnSuccessListener { locationSettingsResponse ->
                }
                .addOnFailureListener { exception ->
                    if (exception is ResolvableApiException && context is AppCompatActivity) {
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().

                            exception.startResolutionForResult(context, REQUEST_CHECK_SETTINGS)
                        } catch (sendEx: Exception) {
                            // Ignore the error
                        }
                    }
                }
        }
    }

    private fun requestLiveUpdates() {
        // Callbacks run on the main looper, so the listener is called on the main thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    fun stopRegisterLocationUpdate() {
        // Only stops updates; the stored listener and one-shot flag stay until the next
        // registration replaces them.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
