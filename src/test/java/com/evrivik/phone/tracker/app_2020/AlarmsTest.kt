/*
 * Robolectric tests that drive both alarms from the home screen. Each test opens an alarm
 * fragment, presses Start and checks the service start, the labels and the toasts. Robolectric
 * only records a start request, so each test then creates the service itself and feeds it a sensor
 * event or a power broadcast. It builds the alarm activity from the recorded intent and checks
 * that Stop silences it and leads back to MainActivity. The shadow queues of started and stopped
 * components drop each entry when it is read, so the order of reads inside a test matters.
 */
package com.evrivik.phone.tracker.app_2020

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.media.MediaPlayer
import android.os.BatteryManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleFor
import com.evrivik.phone.tracker.app_2020.TestSupport.open
import com.evrivik.phone.tracker.app_2020.activities.DontTouchActivity
import com.evrivik.phone.tracker.app_2020.activities.DontUnplugActivity
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.services.DontTouchPhoneService
import com.evrivik.phone.tracker.app_2020.services.PowerConnectionService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The don't-touch and don't-unplug alarms. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    /**
     * Replaced before every test by signedIn, so no screen state carries over between tests.
     */
    private lateinit var home: MainActivity

    @Before
    fun signedIn() {
        TestSupport.signedInPhone()
        TestSupport.declareAlarmSound()
        home = TestSupport.startHome()
    }

    /**
     * Works for buttons as well as labels, because Button extends TextView.
     */
    private fun label(screen: View, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Each call removes one entry from the application's queue; null means no service was started,
     * which the don't-unplug test checks on refused power states.
     */
    private fun startedService(): Intent? = shadowOf(home.application).nextStartedService

    /** A stopped service is destroyed, as on a phone; a move then rings nothing. */
    private fun stoppedServiceIgnoresAMove(service: ServiceController<DontTouchPhoneService>, accelerometer: Sensor) {
        // destroy runs the service's own onDestroy, and clearing the queue right after leaves only
        // an activity that the move itself might start.
        service.destroy()
        shadowOf(home.application).clearNextStartedActivities()
        TestSupport.move(accelerometer)
        assertNull(shadowOf(home.application).nextStartedActivity)
    }

    /** The alarm screen left with Back instead of Stop: its sound ends with it. */
    private fun <T : Activity> backEndsTheAlarm(type: Class<T>, alarm: Intent, player: (T) -> MediaPlayer) {
        // Builds a second instance of the alarm screen from the same intent; setup takes it
        // through create, start and resume, so its sound starts.
        val left = Robolectric.buildActivity(type, alarm).setup()
        left.get().onBackPressed()
        // After Back, the test drives pause, stop and destroy itself, as the system would once the
        // activity finishes.
        left.pause().stop().destroy()
        // END is the MediaPlayer state after release(); the player lambda lets this one helper
        // read mPlayer from either alarm type.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(left.get())).state)
    }

    @Test
    fun dontTouchCountsDownThenAMoveRingsUntilStop() {
        val accelerometer = TestSupport.accelerometerOnThisPhone()
        val screen = open(home, R.id.fragment_dont_touch_phone).requireView()
        screen.findViewById<Button>(R.id.btn_start).performClick()
        assertEquals(DontTouchPhoneService::class.java.name, startedService()!!.component!!.className)
        // The countdown toast is posted to the main looper, so it only appears after the looper is
        // idled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.starting_in) + " 3 " + context.getString(R.string.sec), ShadowToast.getTextOfLatestToast())
        // Four seconds carry the clock past the three-second countdown announced in the toast.
        idleFor(4)
        assertEquals(context.getString(R.string.stop), label(screen, R.id.btn_start))
        assertEquals(context.getString(R.string.service_started), label(screen, R.id.tv_dont))

        // This instance is created by hand, because the recorded start request did not run the
        // service.
        val running = Robolectric.buildService(DontTouchPhoneService::class.java).create()
        val service = running.get()
        shadowOf(home.application).clearNextStartedActivities()
        // (0, 0, 9.81) is gravity alone, a phone lying still; the next vector has magnitude √(9 +
        // 4 + 121) ≈ 11.6, which the test expects the service to treat as a move.
        service.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
        assertNull("a phone at rest rings nothing", shadowOf(home.application).nextStartedActivity)
        service.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(3f, 2f, 11f)).build())
        val alarm = shadowOf(home.application).nextStartedActivity
        assertEquals(DontTouchActivity::class.java.name, alarm.component!!.className)

        val ringing = Robolectric.buildActivity(DontTouchActivity::class.java, alarm).setup().get()
        assertTrue(ringing.mPlayer.isPlaying)
        ringing.binding.btnStop.performClick()
        // Stop is expected to clear both companion flags, so the fragment afterwards sees the
        // alarm as off.
        assertFalse(DontTouchPhoneService.isRunning)
        assertFalse(DontTouchPhoneService.isOk)
        // The next screen is read from the activity's own shadow, not the application's, because
        // the activity started it.
        assertEquals(MainActivity::class.java.name, shadowOf(ringing).nextStartedActivity.component!!.className)
        stoppedServiceIgnoresAMove(running, accelerometer)
        backEndsTheAlarm(DontTouchActivity::class.java, alarm) { it.mPlayer }
    }

    @Test
    fun dontTouchStartAgainStopsTheService() {
        val accelerometer = TestSupport.accelerometerOnThisPhone()
        val screen = open(home, R.id.fragment_dont_touch_phone).requireView()
        // A service instance already exists when Start is clicked, so the click is expected to
        // stop that service rather than start a new one.
        val running = Robolectric.buildService(DontTouchPhoneService::class.java).create()
        screen.findViewById<Button>(R.id.btn_start).performClick()
        // Reads the stop queue rather than the start queue.
        assertEquals(DontTouchPhoneService::class.java.name, shadowOf(home.application).nextStoppedService.component!!.className)
        assertFalse(DontTouchPhoneService.isRunning)
        assertEquals(context.getString(R.string.start), label(screen, R.id.btn_start))
        stoppedServiceIgnoresAMove(running, accelerometer)

        // The phone stops the service on its own: Start starts it again, and leaving during the
        // countdown is quiet.
        Robolectric.buildService(DontTouchPhoneService::class.java).create().destroy()
        // After a create-and-destroy cycle, Start is expected to start the service again.
        screen.findViewById<Button>(R.id.btn_start).performClick()
        assertEquals(DontTouchPhoneService::class.java.name, startedService()!!.component!!.className)
        home.onBackPressed()
        // No assertion follows: the test passes only if the countdown's pending work runs to its
        // end without throwing once home is gone.
        idleFor(4)
    }

    private fun power(plugged: Int) {
        // A sticky broadcast stays stored after it is sent and replaces the previous one, so
        // whatever the fragment reads next sees this plugged value.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged))
    }

    @Test
    fun dontUnplugArmsOnlyOnMainsOrUsbPower() {
        val screen = open(home, R.id.fragment_dont_unplug).requireView()
        val start = screen.findViewById<Button>(R.id.btn_start)
        // 0 means running on battery; neither that nor wireless charging may arm the alarm, and
        // each refusal shows the charger toast and starts nothing.
        for (plugged in listOf(0, BatteryManager.BATTERY_PLUGGED_WIRELESS)) {
            power(plugged)
            start.performClick()
            assertEquals(context.getString(R.string.connct_charger), ShadowToast.getTextOfLatestToast())
            assertNull(startedService())
        }
        // Mains and USB arm the alarm; the second click in each round disarms it, so the next
        // round again starts from the off state.
        for (plugged in listOf(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB)) {
            power(plugged)
            start.performClick()
            assertEquals(PowerConnectionService::class.java.name, startedService()!!.component!!.className)
            assertTrue(SharedPreferencesUtils.getBool(context, "isActive"))
            assertEquals(context.getString(R.string.service_started_power), label(screen, R.id.tv_dont))
            start.performClick() // Start again disarms
            assertEquals(context.getString(R.string.stopped), ShadowToast.getTextOfLatestToast())
            assertFalse(SharedPreferencesUtils.getBool(context, "isActive"))
        }
    }

    @Test
    fun unpluggingRingsUntilStop() {
        // Mains power is set first, so the click arms the alarm instead of showing the charger
        // toast.
        power(BatteryManager.BATTERY_PLUGGED_AC)
        open(home, R.id.fragment_dont_unplug).requireView().findViewById<Button>(R.id.btn_start).performClick()
        // Creating the service by hand runs onCreate, which registers the disconnect receiver that
        // the broadcast below needs.
        Robolectric.buildService(PowerConnectionService::class.java).create()
        shadowOf(home.application).clearNextStartedActivities()
        // Robolectric delivers broadcasts through the main looper, so idleFor(1) is what lets the
        // receiver run.
        context.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        idleFor(1)
        val alarm = shadowOf(home.application).nextStartedActivity
        assertEquals(DontUnplugActivity::class.java.name, alarm.component!!.className)
        val ringing = Robolectric.buildActivity(DontUnplugActivity::class.java, alarm).setup().get()
        assertTrue(ringing.mPlayer.isPlaying)
        ringing.binding.btnStop.performClick()
        // Stop is expected to clear the isActive flag, which disarms the alarm.
        assertFalse(SharedPreferencesUtils.getBool(context, "isActive"))
        assertEquals(MainActivity::class.java.name, shadowOf(ringing).nextStartedActivity.component!!.className)
        backEndsTheAlarm(DontUnplugActivity::class.java, alarm) { it.mPlayer }
    }
}
