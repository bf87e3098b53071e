package com.evrivik.phone.tracker.app_2020.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evrivik.phone.tracker.app_2020.services.GPSLocationFinder
import com.evrivik.phone.tracker.app_2020.utils.SqliteDbHelper

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Receives the repeating alarm of BaseActivity.updateGpsTracking and stores this phone's location in
 * the GPS history, dated and timed as BaseActivity.getDate and getTime format them.
 */
class UpdateGpsLocation : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val finder = GPSLocationFinder(context)
        if (finder.mLocation != null) {
            val now = Date()
            SqliteDbHelper(context).addGpsTrack(
                SimpleDateFormat("dd MMM, yyyy").format(now),
                finder.getDeviceLatitude().toString(),
                finder.getDeviceLongitude().toString(),
                SimpleDateFormat("HH:mm:ss").format(now)
            )
        }
    }
}
