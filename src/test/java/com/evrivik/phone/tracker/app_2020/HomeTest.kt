/*
 * Robolectric tests of the home screen built on MainActivity. Each test starts from a fresh
 * signed-in home and works through the card grid. Cards 0 to 8 navigate to fragments, checked
 * through the navController, and cards 10 and 11 start the rate and share intents. Further tests
 * cover the drawer and help header, the banner that hides without an ad, the Back handling and its
 * exit dialog, and the way HelpActivity steps through its pages.
 */
package com.evrivik.phone.tracker.app_2020

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.camera2.CameraCharacteristics
import android.view.View
import android.widget.Button
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleFor
import com.evrivik.phone.tracker.app_2020.TestSupport.latestDialog
import com.evrivik.phone.tracker.app_2020.TestSupport.nextStarted
import com.evrivik.phone.tracker.app_2020.TestSupport.row
import com.evrivik.phone.tracker.app_2020.activities.HelpActivity
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home, rate and share, help, and the ads that are not served. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var home: MainActivity

    @Before
    fun signedIn() {
        TestSupport.signedInPhone()
        home = TestSupport.startHome()
    }

    /**
     * rv_main is the grid of cards, with one adapter position per card.
     */
    private fun cards(): RecyclerView =
        home.findViewById(R.id.rv_main)

    private fun tapCard(position: Int) {
        row(cards(), position).performClick()
    }

    /**
     * Reads the id of the navigation destination the NavHostFragment shows now.
     */
    private fun destination(): Int = home.navController.currentDestination!!.id

    @Test
    fun twelveCardsEachOpenTheirScreen() {
        // The list gives the expected screen for cards 0 to 8 in order.
        assertEquals(12, cards().adapter!!.itemCount)
        val screens = listOf(
            R.id.fragment_locate_phone, R.id.fragment_flashlight, R.id.fragment_lock_phone, R.id.fragment_ring_silent_phone,
            R.id.fragment_ring_phone, R.id.fragment_erase_data, R.id.fragment_last_try, R.id.fragment_dont_touch_phone,
            R.id.fragment_dont_unplug
        )
        screens.forEachIndexed { position, screen ->
            tapCard(position)
            idleFor(3) // the two alarm screens wait behind the interstitial's progress dialog
            assertEquals("card $position", screen, destination())
            // Popping back to home before the next tap means every card is tapped from the home
            // grid.
            home.navController.popBackStack()
            idleFor(1)
        }
    }

    @Test
    fun rateOpensTheStorePageAndShareTheChooser() {
        tapCard(10)
        // Card 10 is expected to open this package's store page with ACTION_VIEW.
        val rate = nextStarted(home)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=${home.packageName}", rate.dataString)
        tapCard(11)
        val share = nextStarted(home)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Card 11 wraps a send intent in a chooser; its EXTRA_TEXT has to mention this package.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(home.packageName))
    }

    @Test
    fun headerOpensDrawerAndHelpAndBannerHidesWithoutAnAd() {
        home.findViewById<View>(R.id.iv_nav).performClick()
        val drawer = home.binding.drawerLayout
        repeat(3) { // the drawer slides in as frames are drawn
            idleFor(1)
            val screen = home.window.decorView
            // Drawing the decor view into a bitmap of the window's size renders a frame, which
            // moves the drawer animation forward.
            screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // A non-zero height shows the header has been laid out.
        assertTrue("the drawer's header shows", home.binding.navView.getHeaderView(0).height > 0)
        home.findViewById<View>(R.id.iv_help).performClick()
        assertEquals(HelpActivity::class.java.name, nextStarted(home)!!.component!!.className)
        // No ad loads in the test, so the banner stays GONE.
        assertEquals(View.GONE, home.findViewById<View>(R.id.banner).visibility)
    }

    @Test
    fun backOnACardsScreenReturnsHomeAndOnTheHomeAsksBeforeClosing() {
        tapCard(0)
        idleFor(3)
        // Counting the dialogs before Back proves that leaving a card's screen opens none.
        val before = ShadowDialog.getShownDialogs().size
        home.onBackPressed()
        idleFor(1)
        assertEquals(R.id.fragment_main, destination())
        assertEquals("no dialog on the way home", before, ShadowDialog.getShownDialogs().size)
        // On the home itself, Back opens the exit dialog; Cancel keeps the activity and OK
        // finishes it.
        home.onBackPressed()
        latestDialog().findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun helpStepsThroughSixStatesAndWraps() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val headers = mutableListOf<String>()
        val lowerShown = mutableListOf<Boolean>()
        // Seven clicks pass through six pages and wrap once: the headers go ring, locate, locate,
        // erase, erase, ring, and the seventh repeats the first, so the lower section shows on
        // every other click, starting with the first.
        repeat(7) {
            help.binding.btnNext.performClick()
            headers += help.binding.tvHelpFr.text.toString()
            lowerShown += help.binding.llLower.visibility == View.VISIBLE
        }
        val ring = context.getString(R.string.ring_phone)
        val locate = context.getString(R.string.ph_location)
        val erase = context.getString(R.string.erase_data)
        assertEquals(listOf(ring, locate, locate, erase, erase, ring, ring), headers)
        assertEquals(listOf(true, false, true, false, true, false, true), lowerShown)
    }
}
