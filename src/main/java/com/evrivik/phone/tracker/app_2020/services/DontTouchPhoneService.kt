/*
 * Watches the accelerometer while running and opens DontTouchActivity once the phone is moved.
 * onCreate opens the SqliteDbHelper, registers this service as a sensor listener at UI rate and,
 * on Oreo and later, starts in the foreground with a minimal notification; onDestroy unregisters
 * the listener. Each reading updates a smoothed acceleration value. When that value exceeds 0.5
 * while the shared isOk flag is false, createView sets isOk and starts the activity. Later
 * readings therefore do not start it again until other code clears isOk.
 */
package com.evrivik.phone.tracker.app_2020.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.core.app.NotificationCompat

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.DontTouchActivity
import com.evrivik.phone.tracker.app_2020.utils.SqliteDbHelper

class DontTouchPhoneService : Service(), SensorEventListener {

    private var mSensorManager: SensorManager? = null
    private var mSensor: Sensor? = null
    private var myWindowManager: WindowManager? = null
    private var mDbHelper: SqliteDbHelper? = null
    private var TAGI = "TouchPhoneService"
    /**
     * Copy of the latest raw reading. It is cloned because the values array belongs to the
     * SensorEvent.
     */
    private var mGravity: FloatArray? = null
    /**
     * Smoothed change in acceleration magnitude. It starts at 0 and is compared against 0.5.
     */
    private var mAccel: Float = 0f
    /**
     * Magnitudes of the current and previous readings. Both are seeded with GRAVITY_EARTH (about
     * 9.81) so that the first delta for a phone at rest is near zero.
     */
    private var mAccelCurrent: Float = 0f
    private var mAccelLast: Float = 0f

    private var mRoot: View? = null
    private var mRingtone: Ringtone? = null
    private var mPlayer: MediaPlayer? = null

    companion object {
        var isRunning: Boolean = false
        /**
         * Once true, onSensorChanged stops launching the activity. In this file it is only ever
         * set to true, in createView.
         */
        var isOk: Boolean = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAGI, "onBind")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        Log.d(TAGI, "onAccuracyChanged")
        mDbHelper?.changeState("isActivityOnce", 1)
    }

    private fun startServiceOreoCondition() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var oChan =
                    NotificationChannel("ch_01", "intent_service", NotificationManager.IMPORTANCE_NONE)

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(oChan)

                val builder = NotificationCompat.Builder(this, "ch_01")
                val notification = builder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build()
                // ID 101 differs from CustomService's ID of 100, so both notifications can
                // coexist. Any exception is printed and swallowed, leaving the service running
                // without foreground status.
                startForeground(101, notification)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mDbHelper = SqliteDbHelper(applicationContext)
        isRunning = true
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mAccel = 0.00f
        mAccelCurrent = SensorManager.GRAVITY_EARTH
        mAccelLast = SensorManager.GRAVITY_EARTH
        // If the device has no accelerometer, mSensor is null, registration fails and no readings
        // arrive.
        mSensorManager!!.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI)
        startServiceOreoCondition()
    }

    override fun onDestroy() {
        // Unregistering first stops readings from reaching a destroyed service.
        mSensorManager?.unregisterListener(this)
        isRunning = false
        super.onDestroy()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event!!.sensor
        if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone()
            val x = mGravity!![0]
            val y = mGravity!![1]
            val z = mGravity!![2]
            mAccelLast = mAccelCurrent
            // Length of the acceleration vector. At rest it is about 9.81 in any orientation,
            // because it includes gravity.
            mAccelCurrent = Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
            val delta = mAccelCurrent - mAccelLast
            // The old value decays by a factor of 0.9 per reading, and the change in magnitude is
            // added. At rest mAccel is 0; a reading of 10.5 after 9.81 gives delta 0.69 and mAccel
            // 0.69, which triggers. A steady rise of 0.3 per reading gives 0.3, then 0.57, so it
            // triggers on the second reading.
            mAccel = mAccel * 0.9f + delta
            if (mAccel > 0.5) {
                if (!isOk) {
                    createView()
                }
            } else {
                Log.e("", "")
            }
        }
    }

    fun createView() {
        isOk = true
        // NEW_TASK is required because the activity is started from a service rather than from an
        // activity.
        startActivity(Intent(this, DontTouchActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
            it.putExtra("DONT_TOUCH", "isRunning")
        })
    }
}
