/*
 * Keeps a started, unbound service alive as a foreground service with an ongoing notification
 * whose Stop action reopens MainActivity with a "stop" extra. onCreate sets the shared isRunning
 * flag and, on Oreo and later, creates the notification channel and calls startForeground;
 * onDestroy clears the flag. onStartCommand returns START_STICKY so the system recreates the
 * service after killing it. When the app's task is swiped away, onTaskRemoved schedules a one-shot
 * alarm about 100 ms later that starts the service again.
 */
package com.evrivik.phone.tracker.app_2020.services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.MainActivity

class CustomService : Service() {
    companion object {
        /**
         * Set true in onCreate and false in onDestroy, so other code can check whether an instance
         * is alive.
         */
        var isRunning: Boolean = false
    }

    private var context: Context? =
        null

    /**
     * Registers the channel that the foreground notification posts to and returns its ID. It is
     * only called on API 26 and later, where NotificationChannel exists.
     */
    private fun createNotificationChannel(notificationManager: NotificationManager): String {
        val channelId = "my_service_channelid"
        val channelName = "My Foreground Service"
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        channel.importance = NotificationManager.IMPORTANCE_DEFAULT
        // VISIBILITY_SECRET keeps this channel's notifications off the secure lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Returning null means bindService clients get no IBinder, so the service is used only in
     * started mode.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Log.i(
            "CustomService",
            "onStartCommand"
        )
        Log.d("Custom", "service")
        // START_STICKY asks the system to recreate the service after killing it and call
        // onStartCommand again with a null intent, which is why intent is nullable.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        Log.i(
            "CustomService",
            "onTaskRemoved"
        )
        //Restarting the service if it is removed.
        val service = Intent(applicationContext, javaClass)
        service.setPackage(packageName)
        // FLAG_ONE_SHOT lets this pending intent be sent only once, so each task removal creates a
        // fresh one.
        val restartServicePI: PendingIntent =
            PendingIntent.getService(applicationContext, 1, service, PendingIntent.FLAG_ONE_SHOT)
        val alarmService = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME counts from boot and does not wake the device. With elapsedRealtime at
        // 50000, the trigger is 50100. The indexed assignment is Kotlin's operator form of
        // AlarmManager.set(type, triggerAt, operation).
        alarmService[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100] =
            restartServicePI
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        isRunning = true
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK replaces
        // any existing task of that activity.
        val backgroundIntent = Intent(this, MainActivity::class.java).putExtra("stop", "stop")
        backgroundIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 0 but replaces
        // its extras with these.
        val pendingIntent =
            PendingIntent.getActivity(
                this, 0,
                backgroundIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        //Creating foreground Service notification for specific Build.VERSION.SDK_INT above or equal to Oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel(notificationManager)
                } else {
                    // If earlier version channel ID is not used
                    "Phone Protection"
                }
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
            val notification = notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.text_not_title))
                .setContentText(getString(R.string.text_not_header)).setStyle( NotificationCompat.BigTextStyle()
                    .bigText(getString(R.string.text_notification)))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentInfo("Phone Protection is on. If you want to turn off press Off and remove it.")
                .addAction(R.mipmap.ic_launcher, "Stop", pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build()
            // ID 100 ties this notification to the service for as long as it stays in the
            // foreground. Below Oreo no notification is posted, and the service runs as a plain
            // background service.
            startForeground(100, notification)
        }
        Log.i(
            "CustomService",
            "onCreate"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(
            "CustomService",
            "onDestroy"
        )
        isRunning = false
    }
}
