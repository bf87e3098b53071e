package com.evrivik.phone.tracker.app_2020

import android.os.Looper
import com.evrivik.phone.tracker.app_2020.activities.SplashActivity
import com.evrivik.phone.tracker.app_2020.activities.TermsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun splashOpensTerms() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(TermsActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
