package com.evrivik.phone.tracker.app_2020.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.evrivik.phone.tracker.app_2020.services.LocationUpdateService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

/**
 * Receives the tracking alarm that Locate and Lock arm (request code 100): sends this phone's
 * location through LocationUpdateService and, while "isTrackLoc" is true, arms the alarm again.
 */
class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        JobIntentService.enqueueWork(
            context, LocationUpdateService::class.java, 100,
            Intent(context, LocationUpdateService::class.java)
        )
        if (SharedPreferencesUtils.getBool(context, "isTrackLoc")) {
            val pendingIntent = PendingIntent.getBroadcast(context, 100, Intent(context, UpdateReceiver::class.java), 0)
            val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarm[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000] = pendingIntent
        }
    }
}
