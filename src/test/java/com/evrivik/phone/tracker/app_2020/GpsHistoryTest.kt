/*
 * Robolectric tests of the location history and the state table. The first test finds the
 * repeating alarm aimed at UpdateGpsLocation and fires it by hand: once with no provider, then
 * twice with a last known network fix. It then checks the rows grouped by day and the points
 * stored for today. The second test checks that changeState inserts a key and then updates it, and
 * that getState returns -1 for a key it has never stored.
 */
package com.evrivik.phone.tracker.app_2020

import android.app.AlarmManager
import android.location.Location
import android.location.LocationManager
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.receiver.UpdateGpsLocation
import com.evrivik.phone.tracker.app_2020.utils.SqliteDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** The GPS history and the state table that the don't-touch service keeps. */
@RunWith(RobolectricTestRunner::class)
class GpsHistoryTest {

    private fun gpsAlarm(): org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm {
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // single also checks that exactly one alarm targets UpdateGpsLocation; a second schedule
        // of the same alarm would fail here.
        return alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == UpdateGpsLocation::class.java.name }
    }

    @Test
    fun theRepeatingAlarmStoresThisPhonesLocation() {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        val alarm = gpsAlarm()
        // The alarm's interval is in milliseconds.
        assertEquals(15000000L, alarm.interval)

        val locations = context.getSystemService(LocationManager::class.java)
        // Sending the PendingIntent does what the alarm would do when it fires.
        alarm.operation!!.send()
        TestSupport.idleFor(1)
        assertTrue("no location, nothing stored", SqliteDbHelper(context).getAllGpsLocation().isEmpty())

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location("network").apply { latitude = 40.4; longitude = -3.7 })
        // Each firing is expected to store the last known fix, so two firings give two rows at
        // (40.4, -3.7).
        repeat(2) {
            alarm.operation!!.send()
            TestSupport.idleFor(1)
        }
        // The first fix ends the updates that each look asked for.
        shadowOf(locations).simulateLocation(Location("network").apply { latitude = 40.5; longitude = -3.6 })
        TestSupport.idleFor(1)
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty())
        val today = home.getDate()
        assertEquals(SimpleDateFormat("dd MMM, yyyy").format(Date()), today)
        val days = SqliteDbHelper(context).getAllGpsLocation()
        // Only the two last-known fixes count; the simulated fix at (40.5, -3.6) is not stored, so
        // today's counter is "2".
        assertEquals(listOf(today to "2"), days.map { it.date to it.counter })
        val points = SqliteDbHelper(context).getAllViewLocation(today)
        assertEquals(listOf("40.4" to "-3.7", "40.4" to "-3.7"), points.map { it.lat to it.longi })
        // A day with no rows returns an empty list, not an error.
        assertTrue(SqliteDbHelper(context).getAllViewLocation("01 Jan, 2000").isEmpty())
    }

    @Test
    fun statesInsertThenUpdateAndUnknownKeysReadMinusOne() {
        val db = SqliteDbHelper(context)
        // -1 means the key was never stored; the first changeState inserts the row and the second
        // updates it in place.
        assertEquals(-1, db.getState("isTouch"))
        db.changeState("isTouch", 1)
        assertEquals(1, db.getState("isTouch"))
        db.changeState("isTouch", 0)
        assertEquals(0, db.getState("isTouch"))
        assertEquals(-1, db.getState("isActivityOnce"))
    }
}
