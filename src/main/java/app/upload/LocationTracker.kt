package app.upload

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import app.helpers.PermissionHelper
import app.helpers.PermissionListener
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.UpdateUserAccountRequest
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Configuration
import uk.co.valroro.omd.R

/**
 * Used to track user locations and other related information
 */
class LocationTracker : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, PermissionListener {

    private var activity: Activity? = null
    private var serviceEnabled: Boolean = true
    private var lastCheckTime: Long = 0
    private var lastLocation: Location? = null
    // location interface
    private var googleApiClient: GoogleApiClient? = null

    // constants
    companion object {
        /**
         * 3,600,000 ms. It is only used to log the age of the stored location in whole hours, so
         * 5,400,000 ms shows as 1.
         */
        private val millisPerHour = 1000 * 60 * 60
        /**
         * Accuracy is in metres, and a location passes only when it is strictly below this. A
         * reading of exactly 5000 is rejected.
         */
        private val accuracyThreshold = 5000
        // Minimum time between two location checks: 1 min
        private val refreshIntervalMillis = 60 * 1000L
        private var locationReady: Boolean = false

        private var SETTINGS_REQUEST_CODE: Int = 12212
    }

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var permissionHelper: PermissionHelper
    @Inject lateinit var localDataStorage: LocalDataStorage

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    private fun hasRecentAccurateLocation(configuration: Configuration): Boolean {

        // read the lastRefresh and current accuracy
        val lastRefresh = localDataStorage.getLocationTimestamp()
        val currentAccuracy = localDataStorage.getLocationAccuracy()
        // The interval is in seconds. A value of 3600 gives 3,600,000 ms, and a value of 0 or less
        // makes the check below report no recent location.
        val checkInterval = configuration.locationCheckInterval * 1000 // convert the interval from seconds to ms

        DebugLog.tagCount("LocationCheckInterval (ms): $checkInterval")
        DebugLog.tagCount("Time since last refreshListData: ${((System.currentTimeMillis() - lastRefresh) / millisPerHour)} hours")

        // If the checkInterval is less than or equal to 0, the configuration was not fetched. just return false
        if (checkInterval <= 0) {
            DebugLog.tagCount("Configuration not ready. Invalid location check interval... skipping till the next run")
            return false
        }

        // The stored location counts only if it is younger than checkInterval and under the
        // accuracy threshold. Otherwise a new lookup is allowed.
        if (System.currentTimeMillis() - lastRefresh < checkInterval) {
            if (currentAccuracy < accuracyThreshold) {
                DebugLog.tagCount("Location is accurate enough: $currentAccuracy")
                return true
            } else {
                DebugLog.tagCount("Location is not accurate enough: $currentAccuracy")
            }
        }
        return false
    }

    // Checks whether enough time has passed since the last location check
    private fun isLocationCheckDue(): Boolean {
        // The comparison is strict. With lastCheckTime at 0 the first call is always due, and
        // afterwards a new check needs more than 60,000 ms to pass.
        return System.currentTimeMillis() - lastCheckTime > refreshIntervalMillis
    }

    private fun isLocationServiceEnabled(context: Context): Boolean {
        // Both the runtime flag and the build resource must allow it. onFailed clears the flag, so
        // a denied permission stops every later connect.
        return serviceEnabled && !context.resources.getBoolean(R.bool.disable_location_services)
    }


    fun connect(activity: Activity, configuration: Configuration) {

        // Check if location service is eligible
        if (!isLocationServiceEnabled(activity)) return
        // Store a reference to the activity
        this.activity = activity

        // Check if it's time to update the location
        val locationCheckDue = isLocationCheckDue()
        // This is evaluated even when no check is due, because both conditions must hold before
        // the client connects.
        val recentAccurateLocation = hasRecentAccurateLocation(configuration)
        val googleApiClientActive = googleApiClient != null
        if (!recentAccurateLocation && locationCheckDue) {
            // Create the google service client... do this only once
            if (!googleApiClientActive) {
                googleApiClient = GoogleApiClient.Builder(activity)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build()
            }

            // Lets connect
            googleApiClient?.connect()
            // This is set when the connect starts, not when a location arrives. A failed or slow
            // connect still blocks retries for a minute.
            lastCheckTime = System.currentTimeMillis()
        }
    }

    // Lets see if we can get the last google services location
    override fun onConnected(bundle: Bundle?) {

        DebugLog.tagCount("onConnected  to Goolge Location Service: $bundle")
        // Try to get the last location
        try {
            // Without the location permission this throws. lastLocation then keeps its earlier
            // value, which may be null, and the code below decides from that.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation( googleApiClient )
        } catch (ex: SecurityException) {
            DebugLog.getCallerCount("Security Exception: $ex")
        }

        // If the location was a success, send it to the server and disconnect... otherwise request an update
        if (saveAndSendLocation(lastLocation)) {
            // Google services gave the user location, report back to the server and make sure you disconnect
            DebugLog.tagCount("Got last location from Google Services with accuracy.")
            // The disconnect runs off the callback thread. A good last-known fix ends the session
            // without asking for live updates.
            doAsync { disconnect() }
        } else {
            DebugLog.tagCount("Location is null or inaccurate, checking permissions first...")
            // A live update is requested only after the permission is granted and the device
            // settings check passes, in that order.
            checkPermissions()
        }
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
        DebugLog.getCallerCount("Failed connecting to Location service. Error: $p0")
    }




    var resultCallback: ResultCallback<LocationSettingsResult>

    // Called from the PermissionHelper that we have permission to use location services
    override fun onSuccess() {
        DebugLog.tagCount("Got permission to use location")
        locationReady = true
        checkDeviceSettings()
    }

    // this fails is we didn't get permission
    override fun onFailed() {
        DebugLog.tagCount("We didnt get permission to get location :(")
        // This clears serviceEnabled, which makes isLocationServiceEnabled false. Every later
        // connect returns early for this instance.
        serviceEnabled = false
    }

    // Checks to see if device has the correct settings to get a location
    private fun checkDeviceSettings() {

        val locationRequest = LocationRequest.create()
        val lsBuilder = LocationSettingsRequest.Builder()
        lsBuilder.addLocationRequest(locationRequest)

        val result: PendingResult<LocationSettingsResult> =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, lsBuilder.build())
        result.setResultCallback(resultCallback)
    }

    private fun checkPermissions() {
        val permissions = listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        // If no activity was stored there is nothing to request permission from, and the flow
        // stops silently.
        activity?.apply {
            permissionHelper.requestPermissions(this, permissions, RequestCode.COARSE_LOCATION, this@LocationTracker, true)
        }
    }

    /**
     * This init block runs after the first one, so injection has already happened when the
     * callback is built. It must still run before checkDeviceSettings can hand resultCallback to
     * the settings check.
     */
    init {

        resultCallback = object : ResultCallback<LocationSettingsResult> {

            override fun onResult(result: LocationSettingsResult) {
                val status: Status = result.status
                when (result.status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS ->
                    {
                        requestLocation()

                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                    }
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                    {
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        if (locationReady) {
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(activity, SETTINGS_REQUEST_CODE)
                            } catch (e: IntentSender.SendIntentException) {
                                // Ignore the error.
                            }

                        } else {
                            // No location service on user's device
                            serviceEnabled = false
                        }
                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                    }
                }
            }
        }
    }

    private fun requestLocation() {

        try {
            val mLocationRequest: LocationRequest = LocationRequest.create()
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            // This tracker is the listener, so updates arrive in onLocationChanged until
            // disconnect removes it.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this)

        } catch (e: SecurityException) {
            DebugLog.getCallerCount("Security Exception: $e")
        } catch (e: Exception) {
            DebugLog.getCallerCount("Exception: $e")
        }

    }

    private fun saveAndSendLocation(location: Location?): Boolean {

        // Null and inaccurate locations are rejected together, so callers only learn whether the
        // location was stored and sent.
        if (location != null && location!!.accuracy < accuracyThreshold) {
            // Good and accurate location, save it locally and send it to the server
            DebugLog.tagCount("Saving location. Latitude: ${location.latitude}, Long: ${location.longitude}, Accuracy: ${location.accuracy}")
            // The location is saved locally before it is sent. hasRecentAccurateLocation reads
            // this saved data even if the upload fails.
            localDataStorage.saveLocation(location.latitude, location.longitude, location.accuracy)

            // The upload runs off the calling thread, and its result is not checked. true means
            // only that the location was saved and the upload was queued.
            doAsync {
                // Lets send it to disciple....
                discipleApi.updateUserAccount(UpdateUserAccountRequest(location))
            }

            return true
        }
        return false
    }

    fun disconnect() {
        try {
            googleApiClient?.apply {
                // Updates are removed before the client disconnects. Calling this on a client that
                // is not connected can throw IllegalStateException, which is caught below.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this@LocationTracker)
                if ( isConnected )
                    disconnect()
            }
        } catch (e: IllegalStateException) {
            DebugLog.getCallerCount("Could not disconnect form googleApi: ${e.message}")
        }
    }

    override fun onConnectionSuspended(p0: Int) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SETTINGS_REQUEST_CODE) {

        }
    }

    override fun onLocationChanged(location: Location?) {

        // Save and send the location to the server
        if (saveAndSendLocation(location)) {
            DebugLog.tagCount("Location received is not null and with the right accuracy. Its been saved and reported to the api")
            DebugLog.tagCount("Lets disconnect for now")
            doAsync { disconnect() }
        } else {
            // The updates stay registered, so the next fix is tried again until one passes the
            // accuracy threshold.
            DebugLog.tagCount("Received location: $location but its invalid due to nullness or poor accuracy. Waiting for more updates")
        }

    }
}
