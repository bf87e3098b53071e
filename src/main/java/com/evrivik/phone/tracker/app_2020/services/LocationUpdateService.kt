/*
 * Runs as background work queued by UpdateReceiver and sends this phone's current position to the
 * tracker server. It needs a stored "uid", makes sure the thread has a Looper for
 * GPSLocationFinder, and skips the send when no location is available. The reply is only logged.
 */
package com.evrivik.phone.tracker.app_2020.services

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.core.app.JobIntentService

import com.evrivik.phone.tracker.app_2020.utils.AppConstants
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.evrivik.phone.tracker.app_2020.utils.WebAPI

import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Sends this phone's location to the tracker server (update_location) for the signed-in "uid".
 */
class LocationUpdateService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // With no "uid", nothing is sent.
        val uid = SharedPreferencesUtils.getText(this, "uid") ?: return
        // GPSLocationFinder asks for updates on the calling thread's looper.
        if (Looper.myLooper() == null) Looper.prepare()
        // applicationContext keeps the finder from holding on to this short-lived service.
        val finder = GPSLocationFinder(applicationContext)
        // Without a location fix, the work ends quietly; a later alarm from UpdateReceiver tries
        // again.
        if (!finder.canGetDeviceLocation()) return
        val webApi = RestAdapter.Builder().setEndpoint(AppConstants.ROOT_URL).build().create(WebAPI::class.java)
        // The call is asynchronous, so onHandleWork returns before the server answers and the
        // callback arrives later on the main thread. This phone is identified by its ANDROID_ID
        // here.
        webApi.updateLocation(
            uid,
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            finder.getDeviceLatitude().toString(),
            finder.getDeviceLongitude().toString(),
            object : Callback<Response> {
                override fun success(result: Response, response: Response) {
                    Log.d(AppConstants.TAG_INFO, "location updated")
                }

                override fun failure(error: RetrofitError) {
                    Log.d(AppConstants.TAG_INFO, error.toString())
                }
            })
    }
}
