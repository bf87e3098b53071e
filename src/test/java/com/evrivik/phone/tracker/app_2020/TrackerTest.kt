/*
 * Robolectric tests of the app against the tracker server that TestSupport holds. They cover
 * sign-in and registration of this phone, the device list on every screen, the command each row
 * tap sends, the tracking alarm, deleting a device and a server that stops answering. Most tests
 * sign in with TestSupport.signedInPhone, start the home activity and open a screen with open.
 * Results are read from the server's records, saved preferences, toasts and the latest dialog,
 * with idleUntil waiting until they appear. The server's command list is shared and only grows, so
 * a test notes its size before acting.
 */
package com.evrivik.phone.tracker.app_2020

import android.accounts.Account
import android.accounts.AccountManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleUntil
import com.evrivik.phone.tracker.app_2020.TestSupport.latestDialog
import com.evrivik.phone.tracker.app_2020.TestSupport.open
import com.evrivik.phone.tracker.app_2020.TestSupport.row
import com.evrivik.phone.tracker.app_2020.TestSupport.server
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.receiver.UpdateReceiver
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tracker.stub.TrackerServer

/** Sign-in, registration and every command sent through the tracker stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackerTest {

    /**
     * Opens the given screen from home and returns its device list.
     */
    private fun devices(home: MainActivity, destination: Int): RecyclerView =
        open(home, destination).requireView().findViewById(R.id.rv_device_list)

    /** Taps the other phone's row and waits for the command the stand-in records. */
    private fun sendFrom(destination: Int): TrackerServer.Command {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        val list = devices(home, destination)
        assertEquals("Pixel RemoteModel", row(list, 0).findViewById<TextView>(R.id.device_name).text.toString())
        // Noted before the tap so the command read back is the one this tap added: with 3 recorded
        // before, commands[3].
        val before = server.commands.size
        row(list, 0).performClick()
        // The toast marks the end of the send, so the server holds the command by then.
        idleUntil { ShadowToast.getTextOfLatestToast() == "notification sent" }
        return server.commands[before]
    }

    @Test
    fun signInRegistersThisPhoneAndLoadsTheAccountsDevices() {
        // Read only so the server is ready before the activity starts; the value is unused.
        TestSupport.server
        // This id is what the server later holds as the phone's mac_address.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "ownphone1")
        // Saved before sign-in so registration sends it as the phone's token.
        SharedPreferencesUtils.saveData(context, "deviceToken", "own-token")
        // FirebaseAuth signs in with the phone's first "com.google" account; with none, sign-in
        // fails, as the next test shows.
        shadowOf(AccountManager.get(context)).addAccount(Account("signin@example.com", "com.google"))
        // setup takes the activity through create, start and resume; with no user signed in, the
        // login dialog shows.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val login = latestDialog()
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        // Waits for both the dialog to close and the device list to be saved.
        idleUntil { !login.isShowing && SharedPreferencesUtils.getText(context, "devicedata") != null }
        val uid = SharedPreferencesUtils.getText(context, "uid")!!
        // Posting user_reg again with the same name and email returns the same uid in quotes: a
        // reply of "\"u1\"" becomes u1, which must equal the saved uid.
        assertEquals(uid, TestSupport.post("user_reg", "name=signin&email=signin@example.com").replace("\"", ""))
        // The first device registered for the account is this phone.
        val own = org.json.JSONArray(server.devicesOf(uid)).getJSONObject(0)
        assertEquals("ownphone1", own.getString("mac_address"))
        assertEquals("own-token", own.getString("token"))
        assertEquals(android.os.Build.MODEL, own.getString("model"))
        // The saved list is the server's reply for the uid, unchanged.
        assertEquals(server.devicesOf(uid), SharedPreferencesUtils.getText(context, "devicedata"))
    }

    @Test
    fun signInWithoutAGoogleAccountFailsAndTheDialogStays() {
        TestSupport.server
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val login = latestDialog()
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        TestSupport.idleFor(1)
        assertEquals(context.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(login.isShowing)
        // A failed sign-in saves no uid.
        assertNull(SharedPreferencesUtils.getText(context, "uid"))
    }

    @Test
    @Config(shadows = [PlaceGeocoder::class])
    fun locateShowsTheAddressAndOpensMaps() {
        TestSupport.signedInPhone()
        // Set before the home screen starts, so the geocoder shadow gives this address for the
        // located phone.
        PlaceGeocoder.place = "1 Example Street, London"
        val home = TestSupport.startHome()
        row(devices(home, R.id.fragment_locate_phone), 0).performClick()
        val dialog = latestDialog()
        // The address is shown with a trailing newline.
        assertEquals("1 Example Street, London\n", dialog.findViewById<TextView>(R.id.tv_location).text.toString())
        dialog.findViewById<Button>(R.id.btn_location).performClick()
        val maps = shadowOf(home).nextStartedActivity
        assertEquals("com.google.android.apps.maps", maps.`package`)
        // The coordinates go into the maps link with six decimals, so 51.5 appears as 51.500000;
        // only the start of the link is checked.
        assertTrue(maps.dataString!!.startsWith("http://maps.google.com/maps?daddr=51.500000,-0.120000"))
    }

    @Test
    fun trackingAlarmSendsThisPhonesLocation() {
        TestSupport.signedInPhone()
        val locations = context.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })
        val home = TestSupport.startHome()
        val uid = SharedPreferencesUtils.getText(context, "uid")!!
        TestSupport.registerOtherPhone(uid, "ownphone1")
        val locate = open(home, R.id.fragment_locate_phone)
        locate.requireView().findViewById<android.view.View>(R.id.cardView).performClick()
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleFor(1)
        assertTrue(SharedPreferencesUtils.getBool(context, "isTrackLoc"))
        val alarms = shadowOf(context.getSystemService(android.app.AlarmManager::class.java))
        // single fails unless exactly one scheduled alarm targets UpdateReceiver.
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == UpdateReceiver::class.java.name }
        alarms.fireAlarm(alarm)
        TestSupport.idleFor(1)
        TestSupport.runEnqueuedWork()
        // The server stores the latitude as the string "48.85".
        idleUntil { server.devicesOf(uid).contains("\"latitude\":\"48.85\"") }
        // After the alarm fires, exactly one alarm for UpdateReceiver is scheduled again, so the
        // next update is set while tracking stays on.
        assertEquals("re-armed while tracking", 1, alarms.scheduledAlarms.count { shadowOf(it.operation).savedIntent.component?.className == UpdateReceiver::class.java.name })
    }

    @Test
    fun everyDeviceListLeavesOutThisPhoneAndUnusableIds() {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        fun entry(model: String, mac: String) =
            """{"devicename":"D","model":"$model","token":"t","latitude":"1","longitude":"2","mac_address":"$mac"}"""
        val screens = listOf(
            R.id.fragment_locate_phone, R.id.fragment_flashlight, R.id.fragment_lock_phone, R.id.fragment_ring_silent_phone,
            R.id.fragment_ring_phone, R.id.fragment_erase_data, R.id.fragment_last_try
        )
        // Four entries, of which each list must show exactly 1. One entry has this phone's model,
        // and the ids "aa:bb:cc" and "" are the ones the test expects to be left out.
        val stored = listOf(entry(android.os.Build.MODEL, "abc"), entry("Other", "aa:bb:cc"), entry("Other", ""), entry("Other", "valid1"))
        SharedPreferencesUtils.saveData(context, "devicedata", stored.joinToString(",", "[", "]"))
        for (screen in screens) {
            val list = devices(home, screen)
            assertEquals("screen $screen", 1, list.adapter!!.itemCount)
            // Back to home so the next screen opens from there.
            home.navController.popBackStack()
        }
        // A phone with no stored name lists them too.
        Settings.Global.putString(context.contentResolver, Settings.Global.DEVICE_NAME, null)
        for (screen in screens) {
            assertEquals("screen $screen", 1, devices(home, screen).adapter!!.itemCount)
            home.navController.popBackStack()
        }
        // Unparseable saved data leaves each list with no adapter at all, rather than an empty
        // one.
        SharedPreferencesUtils.saveData(context, "devicedata", "not json")
        for (screen in screens) {
            assertNull("screen $screen", devices(home, screen).adapter)
            home.navController.popBackStack()
        }
    }

    @Test
    fun flashlightSendsItsCommand() {
        val command = sendFrom(R.id.fragment_flashlight)
        assertEquals(listOf("token-remote42", "flashlight", "1"), listOf(command.token, command.title, command.body))
    }

    @Test
    fun lockSendsItsCommand() {
        assertEquals("lockPhone", sendFrom(R.id.fragment_lock_phone).title)
    }

    @Test
    fun ringSendsItsCommand() {
        assertEquals("ringPlay", sendFrom(R.id.fragment_ring_phone).title)
    }

    @Test
    fun ringSilentSendsItsCommand() {
        assertEquals("ringSilent", sendFrom(R.id.fragment_ring_silent_phone).title)
    }

    @Test
    fun lastTryNeedsBothFieldsThenSendsThem() {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        row(devices(home, R.id.fragment_last_try), 0).performClick()
        val dialog = latestDialog()
        val contact = dialog.findViewById<AppCompatEditText>(R.id.et_contact)
        val message = dialog.findViewById<AppCompatEditText>(R.id.et_message)
        message.setText("Please call me")
        val before = server.commands.size
        // With the contact field empty, OK marks only that field and keeps the dialog open.
        dialog.findViewById<Button>(R.id.btn_ok).performClick()
        assertEquals(context.getString(R.string.error_message), contact.error)
        assertNull(message.error)
        assertTrue(dialog.isShowing)
        contact.setText("+441234567")
        dialog.findViewById<Button>(R.id.btn_ok).performClick()
        idleUntil { server.commands.size > before }
        // The contact goes out as the command's title and the message as its body.
        assertEquals(listOf("+441234567", "Please call me"), server.commands.last().let { listOf(it.title, it.body) })
    }

    @Test
    fun longPressDeletesADevice() {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        val list = devices(home, R.id.fragment_lock_phone)
        val uid = SharedPreferencesUtils.getText(context, "uid")!!
        // Deleted by another phone first: the row stays and only the error shows.
        TestSupport.post("delete_device", "uid=$uid&mac_address=remote42")
        row(list, 0).performLongClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        // Taken right after OK, while the delete request is still pending.
        val progress = latestDialog()
        idleUntil { !progress.isShowing }
        assertEquals(context.getString(R.string.device_error), ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.adapter!!.itemCount)

        // The other phone is registered again, so the second delete succeeds and empties the list.
        TestSupport.registerOtherPhone(uid)
        row(list, 0).performLongClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(context.getString(R.string.device_deleted_text), ShadowToast.getTextOfLatestToast())
        // The server no longer lists remote42 for the account.
        assertFalse(server.devicesOf(uid).contains("remote42"))
    }

    @Test
    fun aServerThatDoesNotAnswerGivesTheNetworkError() {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        val list = devices(home, R.id.fragment_ring_phone)
        // Kept so the server can be started again on the same port.
        val port = server.port()
        // With nothing on the port, the tap's request fails and the network error toast follows.
        server.stop()
        try {
            row(list, 0).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.network_error) }
            // The next answer comes only after the phone has turned: it finds no screen and breaks
            // nothing.
            java.net.ServerSocket(port).use {
                row(list, 0).performClick()
                home.recreate()
            }
            // Gives the late failure about a second of real time to come back while the activity
            // is recreated.
            val answered = System.currentTimeMillis() + 1000
            idleUntil { System.currentTimeMillis() > answered }
        } finally {
            // In finally, so later tests get a server on the same port even when this test fails.
            TestSupport.restart(port)
        }
        assertNotNull(list.adapter)
    }
}
