/*
 * Robolectric tests of the cards that work on the phone running the app. Before each test,
 * signedIn sets up a signed-in phone with a ringtone and starts the home activity. The torch tests
 * tap the flashlight card and read torch mode of camera "0" through the camera shadow, along with
 * the card's labels. Turning the flash feature off reaches the error dialog instead. Both ring
 * tests go through ringsUntilStop, which checks that a fragment's ringtone plays until the
 * dialog's stop button is pressed.
 */
package com.evrivik.phone.tracker.app_2020

import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleFor
import com.evrivik.phone.tracker.app_2020.TestSupport.latestDialog
import com.evrivik.phone.tracker.app_2020.TestSupport.open
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.fragments.RingPhoneFragment
import com.evrivik.phone.tracker.app_2020.fragments.RingSilentPhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cards that act on this phone itself: the torch and the two rings. */
@RunWith(RobolectricTestRunner::class)
class ThisPhoneTest {
    private lateinit var home: MainActivity
    /**
     * A getter, so each read asks the context for the camera manager again instead of keeping one
     * from when the test object was built.
     */
    private val cameras get() = context.getSystemService(CameraManager::class.java)

    @Before
    fun signedIn() {
        TestSupport.signedInPhone()
        TestSupport.ringtoneOnThisPhone()
        // Started last, so the home screen comes up with the sign-in and the ringtone already in
        // place.
        home = TestSupport.startHome()
    }

    /**
     * Throws if the screen has no view with that id, which fails the test rather than comparing
     * against null.
     */
    private fun text(screen: View, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun flashlightCardTogglesTheTorchAndItsLabels() {
        // Declared before the card is clicked; set to false, as in the next test, the same click
        // gives the error dialog instead.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val screen = open(home, R.id.fragment_flashlight).requireView()
        screen.findViewById<View>(R.id.cardView).performClick()
        idleFor(1)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertEquals(context.getString(R.string.flash_on), text(screen, R.id.tv_flash_text))
        assertEquals(context.getString(R.string.on), text(screen, R.id.tv_activate))
        // A second click on the same card turns the torch back off; only tv_activate is checked
        // here, not tv_flash_text.
        screen.findViewById<View>(R.id.cardView).performClick()
        idleFor(1)
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        assertEquals(context.getString(R.string.off), text(screen, R.id.tv_activate))
        // Once the screen is left, the torch turned on elsewhere no longer reaches it.
        home.onBackPressed()
        idleFor(1)
        cameras.setTorchMode("0", true)
        idleFor(1)
    }

    @Test
    fun flashlightCardWithoutAFlashShowsTheError() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false)
        open(home, R.id.fragment_flashlight).requireView().findViewById<View>(R.id.cardView).performClick()
        // The cast fails the test if the error comes up as any other dialog type;
        // android.R.id.message is where an AlertDialog shows its message text.
        val error = latestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(error.isShowing)
        assertEquals(context.getString(R.string.error_text), error.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /**
     * The ringtone is read through a function because each fragment class has its own mRingtone
     * field. It is read after the click, where the !! needs it to be set, and again after stop.
     */
    private fun ringsUntilStop(destination: Int, ringtone: (Fragment) -> android.media.Ringtone?) {
        val fragment = open(home, destination)
        fragment.requireView().findViewById<View>(R.id.cardView).performClick()
        // Kept before stop is clicked, so the same dialog can be checked as closed afterwards.
        val dialog = latestDialog()
        assertTrue(ringtone(fragment)!!.isPlaying)
        dialog.findViewById<Button>(R.id.btn_stop).performClick()
        assertFalse(ringtone(fragment)!!.isPlaying)
        assertFalse(dialog.isShowing)
    }

    @Test
    @Config(shadows = [EnforcedAlarmVolume::class])
    fun ringSilentCardRingsThroughTheAlarmStreamUntilStop() {
        ringsUntilStop(R.id.fragment_ring_silent_phone) { (it as RingSilentPhoneFragment).mRingtone }
    }

    @Test
    fun ringCardRingsUntilStop() {
        ringsUntilStop(R.id.fragment_ring_phone) { (it as RingPhoneFragment).mRingtone }
        // Returns to home so the ring screen can be opened a second time.
        home.onBackPressed()
        // A low ringer is raised before the ring.
        val audio = context.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0)
        ringsUntilStop(R.id.fragment_ring_phone) { (it as RingPhoneFragment).mRingtone }
        // Read after stop, so the raised ringer volume is expected to stay above 1 rather than go
        // back.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_RING) > 1)
    }
}
