/*
 * Checks the app's first screens under Robolectric: the splash sending the phone to terms or to
 * home depending on the stored "isAllowed" flag, and the terms screen's accept flow through its
 * permission dialog. Each test builds an activity directly, moves the main looper on with idleFor
 * so delayed starts fire, and reads the next started intent from that activity's shadow.
 * termsWithPermissionDialog drives the terms screen up to the system permission request. The
 * granted and refused tests then answer that request themselves.
 */
package com.evrivik.phone.tracker.app_2020

import android.Manifest
import android.view.View
import android.widget.TextView
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleFor
import com.evrivik.phone.tracker.app_2020.TestSupport.latestDialog
import com.evrivik.phone.tracker.app_2020.TestSupport.nextStarted
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.activities.SplashActivity
import com.evrivik.phone.tracker.app_2020.activities.TermsActivity
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The splash, and the terms with their permission request. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashOpensTermsOnFirstUseAndHomeOnceAllowed() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(6) // the 3 s wait, then 2 s behind the progress dialog where an interstitial would show
        assertEquals(TermsActivity::class.java.name, nextStarted(first)!!.component!!.className)

        // Storing the flag before the second splash changes only where it goes; it keeps the same
        // 6 s wait.
        SharedPreferencesUtils.saveData(context, "isAllowed", true)
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(6)
        assertEquals(MainActivity::class.java.name, nextStarted(again)!!.component!!.className)
    }

    /**
     * Ticking the box reveals the accept button, which opens the app's dialog; its allow button
     * must reach the system permission screen before any answer can be fed back.
     */
    private fun termsWithPermissionDialog(): TermsActivity {
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        assertEquals(View.GONE, terms.binding.btnAccept.visibility)
        terms.binding.checkBox.performClick()
        assertEquals(View.VISIBLE, terms.binding.btnAccept.visibility)
        terms.binding.btnAccept.performClick() // android:onClick="accept"
        latestDialog().findViewById<View>(R.id.bAllow).performClick()
        assertEquals("the system's permission screen", "android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(terms)!!.action)
        return terms
    }

    @Test
    fun grantedPermissionsStoreTheStateAndOpenHome() {
        val terms = termsWithPermissionDialog()
        val request = shadowOf(terms).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))
        // IntArray(3) holds three zeros, each PERMISSION_GRANTED, so every requested permission
        // counts as granted.
        terms.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
        assertTrue(SharedPreferencesUtils.getBool(context, "isAllowed"))
        assertTrue(SharedPreferencesUtils.getBool(context, "isFirst"))
        // Home opens only after a delay, so nothing has been started until the looper moves on 3
        // s.
        idleFor(3)
        assertEquals(MainActivity::class.java.name, nextStarted(terms)!!.component!!.className)
    }

    @Test
    fun refusedPermissionsToastAndStayOnTerms() {
        val terms = termsWithPermissionDialog()
        val request = shadowOf(terms).lastRequestedPermission
        // A single -1 (denied) among the grants is enough to keep isAllowed false and show the
        // toast.
        terms.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, -1, 0))
        assertFalse(SharedPreferencesUtils.getBool(context, "isAllowed"))
        assertEquals(context.getString(R.string.permission_message), ShadowToast.getTextOfLatestToast())
        // The same 3 s as in the granted case, so an empty result means no delayed start is
        // pending.
        idleFor(3)
        assertNull(nextStarted(terms))
    }

    @Test
    fun noThanksClosesTheApp() {
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        // Calls the onClick handler directly, without ticking the box, so it works while the
        // button is still hidden.
        terms.accept(terms.binding.btnAccept)
        latestDialog().findViewById<TextView>(R.id.bNoThanks).performClick()
        assertTrue(terms.isFinishing)
    }
}
