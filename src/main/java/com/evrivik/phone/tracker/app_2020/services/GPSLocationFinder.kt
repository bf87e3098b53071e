/*
 * Looks up the device's last known position from the network and GPS providers, and offers a
 * dialog that sends the user to the system location settings. It is built with a Context, and the
 * constructor runs getDeviceLocation at once. That call records which providers are enabled,
 * subscribes this object to updates and caches the last known fix with its coordinates.
 * canGetDeviceLocation, getDeviceLatitude and getDeviceLongitude then report the cached fix until
 * getDeviceLocation runs again. The first update received cancels every subscription.
 */
package com.evrivik.phone.tracker.app_2020.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.evrivik.phone.tracker.app_2020.R

class GPSLocationFinder(private val mContext: Context) : Service(), LocationListener {

    private var mIsGPSEnabled: Boolean = false

    private var mIsNetworkEnabled: Boolean = false

    /**
     * Set true when either provider is enabled during a lookup; nothing here sets it back to
     * false.
     */
    private var mIsGetLocation: Boolean = false

    internal var mLocation: Location? = null

    /**
     * Stays 0.0 until a fix has been cached.
     */
    private var mLatitude: Double = 0.0

    private var mLongitude: Double = 0.0

    private var mLocationManager: LocationManager? = null

    companion object {

        /**
         * The minimum distance of 10 metres and minimum time of 60,000 ms (one minute) limit how
         * often updates arrive.
         */
        private const val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10

        private const val MIN_TIME_BW_UPDATES = (1000 * 60 * 1).toLong()
    }

    init {
        // Any exception here, such as a SecurityException when location permission is missing, is
        // printed and swallowed, and mLocation keeps its earlier value.
        getDeviceLocation()
    }

    fun getDeviceLocation(): Location? {
        try {
            mLocationManager =
                mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            mIsGPSEnabled = mLocationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            mIsNetworkEnabled =
                mLocationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
            if (mIsGPSEnabled || mIsNetworkEnabled) {
                this.mIsGetLocation = true
                // The network provider is tried first. GPS is consulted only when the network gave
                // no cached fix: with both enabled and a network fix present, GPS is skipped.
                if (mIsNetworkEnabled) {
                    if (mLocationManager != null) {
                        mLocationManager?.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                            this
                        )
                        Log.d("Network", "Network")
                        // getLastKnownLocation returns the provider's cached fix, which may be
                        // null or old.
                        mLocation = mLocationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        mLocation?.apply {
                            mLatitude = latitude
                            mLongitude = longitude
                        }
                    }
                }
                if (mIsGPSEnabled)
                    if (mLocation == null) {
                        if (mLocationManager != null) {
                            mLocationManager?.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                                this
                            )
                            Log.d("GPS Enabled", "GPS Enabled")
                            mLocation = mLocationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            mLocation?.apply {
                                mLatitude = latitude
                                mLongitude = longitude
                            }
                        }
                    }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If neither provider is enabled, the previous mLocation is returned unchanged, and it is
        // null if no fix was ever found.
        return mLocation
    }

    /**
     * Refreshes the stored latitude from the cached fix when there is one; otherwise it returns
     * the last stored value, or 0.0. getDeviceLongitude works the same way.
     */
    fun getDeviceLatitude(): Double {
        if (mLocation != null) {
            mLatitude = mLocation!!.latitude
        }

        return mLatitude
    }

    fun getDeviceLongitude(): Double {
        if (mLocation != null) {
            mLongitude = mLocation!!.longitude
        }

        return mLongitude
    }

    fun canGetDeviceLocation(): Boolean {
        return this.mIsGetLocation
    }

    fun showLocationSettingsAlert() {
        // mContext must be able to host a dialog, such as an Activity with an AppCompat theme.
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle(mContext.resources?.getString(R.string.gps_header))
        alertDialog.setMessage(mContext.resources?.getString(R.string.gps_text))
        alertDialog.setPositiveButton(mContext.resources?.getString(R.string.ok)) { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            mContext.startActivity(intent)
            dialog.dismiss()
        }
        alertDialog.setNegativeButton(mContext.resources?.getString(R.string.cancel)) { dialog, which -> dialog.cancel() }
        // Not cancelable, so the user has to choose one of the two buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * mLocation is left as is here. It changes only when getDeviceLocation runs again. The first
     * fix ends the updates that getDeviceLocation asked for.
     */
    override fun onLocationChanged(location: Location) {
        mLocationManager?.removeUpdates(this)
    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
