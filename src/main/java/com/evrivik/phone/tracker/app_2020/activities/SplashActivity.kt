/*
 * Shows the splash layout and, after three seconds in the foreground, moves on to TermsActivity
 * until the "isAllowed" preference is set, and to MainActivity afterwards. The delay is posted in
 * onResume and removed in onPause, so leaving cancels it and returning restarts the full 3000 ms.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.evrivik.phone.tracker.app_2020.databinding.ActivitySplahBinding
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

class SplashActivity : BaseActivity() {

    lateinit var binding: ActivitySplahBinding
    lateinit var handler: Handler
    lateinit var runnable: Runnable
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplahBinding.inflate(layoutInflater)

        setContentView(binding.root)
    }

    override fun onBackPressed() {
        // Closes every activity in this task rather than only the splash.
        finishAffinity()
    }

    fun laodSplash() {
        if (!SharedPreferencesUtils.getBool(this, "isAllowed")) {
            // Hands loadwithAds a newly constructed activity instance chosen by the stored flag.
            loadwithAds(this, TermsActivity())
        } else {
            loadwithAds(this, MainActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        onLoadSplash()
    }

    fun onLoadSplash() {

        runnable = Runnable {
            laodSplash()
        }
        handler = Handler(Looper.getMainLooper())
        handler.postDelayed(runnable, 3000)
    }

    override fun onPause() {
        super.onPause()
        // onResume always runs before onPause, so handler and runnable are initialized here.
        handler.removeCallbacks(runnable)
    }
}
