/*
 * Robolectric tests for the command side of the app. deliver() feeds a data message through a
 * fresh MessagingService and returns the activity it opened. The tests check each command: ring,
 * flashlight, lock, erase, and any other title, which is treated as the owner's number. Further
 * tests cover the first-start chain of device admin request, battery dialog, notification dialog
 * and CustomService; the refusal path through BootReceiver; the notification's stop action; and
 * uninstall. Device-admin state is switched through the DevicePolicyManager shadow, so each test
 * starts without an active admin.
 */
package com.evrivik.phone.tracker.app_2020

import android.app.Activity
import android.app.KeyguardManager
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleFor
import com.evrivik.phone.tracker.app_2020.TestSupport.latestDialog
import com.evrivik.phone.tracker.app_2020.activities.ContactOwnerActivity
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.activities.RemoteFlashLightActivity
import com.evrivik.phone.tracker.app_2020.activities.RemoteRingPhone
import com.evrivik.phone.tracker.app_2020.receiver.AdminReceiver
import com.evrivik.phone.tracker.app_2020.receiver.BootReceiver
import com.evrivik.phone.tracker.app_2020.services.CustomService
import com.evrivik.phone.tracker.app_2020.services.MessagingService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.developer.kalert.KAlertDialog
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Commands received on the target phone, the device admin and the protection set-up. */
@RunWith(RobolectricTestRunner::class)
class CommandsTest {
    /**
     * One ComponentName names AdminReceiver both when granting the admin and when checking the
     * ADD_DEVICE_ADMIN request extra.
     */
    private val admin = ComponentName(context, AdminReceiver::class.java)
    /**
     * A getter, so each read fetches the manager from context again instead of keeping one
     * captured when the class was built.
     */
    private val policies get() = context.getSystemService(DevicePolicyManager::class.java)

    /** Delivers a message the way Firebase delivers it, and returns the screen it opens, if any. */
    private fun deliver(title: String, body: String = "1"): Intent? {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // The title chooses the command and the body carries its argument, which defaults to "1".
        val message = RemoteMessage.Builder("tracker@fcm").addData("title", title).addData("body", body).build()
        // handleIntent with the RECEIVE action takes the same route FirebaseMessagingService uses
        // for a pushed message, so onMessageReceived runs as on a device.
        service.handleIntent(message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE"))
        idleFor(1)
        // Null when the command opens no screen; the lock and erase test relies on that.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    @Config(shadows = [EnforcedAlarmVolume::class])
    fun ringCommandsRingUntilStop() {
        TestSupport.ringtoneOnThisPhone()
        val audio = context.getSystemService(AudioManager::class.java)
        // Both titles are expected to open RemoteRingPhone, and the volume is set back to 1 before
        // each round, so the raise is checked for each one.
        for (title in listOf("ringPlay", "ringSilent")) {
            audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0)
            val screen = deliver(title)!!
            assertEquals(RemoteRingPhone::class.java.name, screen.component!!.className)
            val ringing = Robolectric.buildActivity(RemoteRingPhone::class.java, screen).setup().get()
            assertTrue(ringing.mRingtone!!.isPlaying)
            assertTrue("a low alarm volume is raised", audio.getStreamVolume(AudioManager.STREAM_ALARM) > 1)
            ringing.binding.btnStop.performClick()
            assertFalse(ringing.mRingtone!!.isPlaying)
            assertEquals(MainActivity::class.java.name, shadowOf(ringing).nextStartedActivity.component!!.className)
        }
        // A ring that has ended by itself: Stop still leads back.
        val ended = Robolectric.buildActivity(RemoteRingPhone::class.java, deliver("ringPlay")).setup().get()
        // 61 idle seconds let the ringtone stop by itself before Stop is pressed.
        idleFor(61)
        assertFalse(ended.mRingtone!!.isPlaying)
        ended.binding.btnStop.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(ended).nextStartedActivity.component!!.className)
    }

    @Test
    fun flashlightCommandTurnsTheTorchOnAndShowsTheBattery() {
        val cameras = context.getSystemService(CameraManager::class.java)
        TestSupport.cameraOnThisPhone()
        // Level 37 on a scale of 100 is what the screen is expected to show as "37%".
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val screen = deliver("flashlight")!!
        assertEquals(RemoteFlashLightActivity::class.java.name, screen.component!!.className)
        val flash = Robolectric.buildActivity(RemoteFlashLightActivity::class.java, screen).setup().get()
        idleFor(1)
        // Checks the shadow camera manager for camera id "0", the torch the command is expected to
        // switch on.
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertEquals("37%", flash.binding.tvBatteryLevelValue.text.toString())
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.binding.ivFlash.drawable).createdFromResId)
    }

    @Test
    fun lockAndEraseActOnlyWhileThisAppIsDeviceAdmin() {
        // With no active admin, both commands open nothing, the keyguard stays unlocked and no
        // wipe is counted.
        assertNull(deliver("lockPhone"))
        assertNull(deliver("eraseData"))
        assertFalse(context.getSystemService(KeyguardManager::class.java).isKeyguardLocked)
        assertEquals(0, shadowOf(policies).wipeCalledTimes)

        // Once the admin is active, lockPhone is expected to lock the keyguard and eraseData to
        // call wipe exactly once.
        shadowOf(policies).setActiveAdmin(admin)
        deliver("lockPhone")
        assertTrue(context.getSystemService(KeyguardManager::class.java).isKeyguardLocked)
        deliver("eraseData")
        assertEquals(1, shadowOf(policies).wipeCalledTimes)
    }

    @Test
    fun anyOtherTitleShowsTheOwnersMessageAndDialsTheContact() {
        // A title that is no known command is taken as a phone number and the body as the owner's
        // message.
        val screen = deliver("+441234567", "Found it? Please call me")!!
        assertEquals(ContactOwnerActivity::class.java.name, screen.component!!.className)
        val owner = Robolectric.buildActivity(ContactOwnerActivity::class.java, screen).setup().get()
        assertEquals("Found it? Please call me", owner.binding.messageCustom.text.toString())
        // Only the suffix is compared, since the field may put text in front of the number.
        assertTrue(owner.binding.numberCustom.text.toString().endsWith("+441234567"))
        // Calls the click handler directly, passing the root view, and reads the intent it starts.
        owner.bContactHandler(owner.binding.root)
        val dial = shadowOf(owner).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // ACTION_DIAL opens the dialer with the number filled in; unlike placing a call, it needs
        // no call permission.
        assertEquals("tel:+441234567", dial.dataString)
    }

    @Test
    fun aNewTokenIsStored() {
        // Called on a fresh service, onNewToken is expected to store the token under
        // "deviceToken".
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("new-token")
        assertEquals("new-token", SharedPreferencesUtils.getText(context, "deviceToken"))
    }

    /**
     * The first start of a signed-in phone asks for device admin, which the tests below answer
     * with a grant or a refusal.
     */
    private fun firstStart(): MainActivity {
        TestSupport.signedInPhone()
        return TestSupport.startHome()
    }

    @Test
    fun grantedAdminLeadsToBatteryThenNotificationThenTheService() {
        val home = firstStart()
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.action)
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN))

        // The admin is made active before the grant result is delivered, so the activity sees an
        // active admin when it handles the result.
        shadowOf(policies).setActiveAdmin(admin)
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null)
        // isDialogShow is a MainActivity companion flag; pressing the dialog's button sets it back
        // to false below.
        assertTrue("the battery dialog shows", MainActivity.isDialogShow)
        val battery = latestDialog()
        idleFor(7) // its Allow button appears after the animation
        battery.findViewById<Button>(R.id.b_close).performClick()
        idleFor(1)
        // The battery dialog's button opens the battery-optimization settings and stores "power"
        // as true.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(home).nextStartedActivity.action)
        assertTrue(SharedPreferencesUtils.getBool(context, "power"))
        assertFalse(MainActivity.isDialogShow)

        // The next dialog is the notification prompt; confirming it stores "notification" and
        // starts CustomService.
        val notification = latestDialog() as KAlertDialog
        assertTrue(notification.isShowing)
        confirmOf(notification).performClick()
        assertTrue(SharedPreferencesUtils.getBool(context, "notification"))
        assertEquals(CustomService::class.java.name, shadowOf(home.application).nextStartedService.component!!.className)
    }

    private fun confirmOf(dialog: KAlertDialog): Button =
        TestSupport.buttons(dialog.window!!.decorView).first { it.text == context.getString(R.string.yes) }

    @Test
    fun refusedAdminEnablesTheBootReceiverWhichRestartsTheService() {
        val home = firstStart()
        val request = shadowOf(home).nextStartedActivityForResult
        // Refusing the admin is expected to enable BootReceiver in the package manager.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        val boot = ComponentName(context, BootReceiver::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(boot))

        // BootReceiver is expected to start CustomService only when "notification" is true, so the
        // flag is set before the boot broadcast.
        SharedPreferencesUtils.saveData(context, "notification", true)
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(CustomService::class.java.name, shadowOf(home.application).nextStartedService.component!!.className)
        // The system recreates the sticky service with no intent.
        val recreated = Robolectric.buildService(CustomService::class.java).create().get()
        // After a kill the system calls onStartCommand with a null intent; the call must not throw
        // and must keep asking for START_STICKY.
        assertEquals(Service.START_STICKY, recreated.onStartCommand(null, Service.START_FLAG_RETRY, 1))
    }

    @Test
    fun theNotificationsStopActionStopsTheService() {
        TestSupport.signedInPhone()
        SharedPreferencesUtils.saveData(context, "notification", true)
        // A MainActivity intent that carries the "stop" extra is expected to stop CustomService
        // and clear the "notification" flag.
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java).putExtra("stop", "stop")).setup().get()
        assertEquals(CustomService::class.java.name, shadowOf(home.application).nextStoppedService.component!!.className)
        assertFalse(SharedPreferencesUtils.getBool(context, "notification"))
    }

    @Test
    fun uninstallGivesUpTheAdminAndOpensTheSystemScreen() {
        val home = firstStart()
        shadowOf(policies).setActiveAdmin(admin)
        // The positive button is expected to give up the admin and then open the system uninstall
        // screen for this package.
        home.setUnInstallDialog()
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(1)
        assertFalse(policies.isAdminActive(admin))
        val uninstall = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:${context.packageName}", uninstall.dataString)
    }
}
