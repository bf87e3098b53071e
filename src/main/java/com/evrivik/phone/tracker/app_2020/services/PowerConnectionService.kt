/*
 * Runs as a started service that keeps a receiver for ACTION_POWER_DISCONNECTED registered for its
 * whole life, from onCreate to onDestroy, and each disconnect opens DontUnplugActivity. On Android
 * O and later, onCreate also moves the service to the foreground under a silent, minimal
 * notification. START_STICKY asks the system to recreate the service after it is killed, which
 * runs onCreate again and so registers the receiver again.
 */
package com.evrivik.phone.tracker.app_2020.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.DontUnplugActivity

/**
 * The "don't unplug" alarm: while it runs, pulling out the charger opens DontUnplugActivity.
 */
class PowerConnectionService : Service() {

    /**
     * Anonymous receiver held in a field, so onDestroy can unregister the same instance that
     * onCreate registered.
     */
    private val powerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Calls the enclosing Service's startActivity; a start from a non-Activity context
            // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            startActivity(Intent(context, DontUnplugActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Returns null, so nothing can bind; the service only runs through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent is ignored, so a restart by the system with a null intent behaves the same as
        // a start from the app.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        // The filter holds only the disconnect action, so plugging the charger back in triggers
        // nothing.
        registerReceiver(powerReceiver, IntentFilter(Intent.ACTION_POWER_DISCONNECTED))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel has to exist before the notification that names "ch_02" is posted;
            // IMPORTANCE_NONE keeps it from showing to the user.
            notificationManager.createNotificationChannel(
                NotificationChannel("ch_02", "power_service", NotificationManager.IMPORTANCE_NONE)
            )
            val notification = NotificationCompat.Builder(this, "ch_02")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build()
            // Inside the version check, so below O the service runs without a notification.
            startForeground(102, notification)
        }
    }

    override fun onDestroy() {
        // Without this, the destroyed service's receiver would stay registered and leak.
        unregisterReceiver(powerReceiver)
        super.onDestroy()
    }
}
