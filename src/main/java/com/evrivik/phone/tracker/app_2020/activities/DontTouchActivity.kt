/*
 * Plays a looping alarm sound when opened with the matching extra, and lets the user silence it.
 * onCreate builds the player and starts it only when the "DONT_TOUCH" extra matches. The Stop
 * button calls onStopService, which tears down the player, clears the isRunning and isOk flags on
 * DontTouchPhoneService, stops that service and reopens MainActivity. The player is created once
 * per activity and released again in onDestroy.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityDontTouchBinding
import com.evrivik.phone.tracker.app_2020.services.DontTouchPhoneService

class DontTouchActivity : BaseActivity() {
    lateinit var binding: ActivityDontTouchBinding
    lateinit var mPlayer: MediaPlayer


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDontTouchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mPlayer = MediaPlayer.create(this, R.raw.audio_one)

        bannerAds(binding.banner)

        val extras = intent.extras
        val doNotTouch = extras?.getString("DONT_TOUCH")
        // Playback starts only when the "DONT_TOUCH" extra equals "isRunning", ignoring case. Any
        // other value, or no extra, leaves the screen silent.
        if (doNotTouch != null) {
            if (doNotTouch.equals("isRunning", ignoreCase = true)) {
                playRingOnSilentPhone()
            }
        }

        binding.btnStop.setOnClickListener {
            onStopService()
        }
    }

    fun playRingOnSilentPhone() {
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        // Sets the music stream to volume index 20 with flags 0, so no volume panel is shown.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0)
        mPlayer.start()
        mPlayer.isLooping = true
    }

    fun onStopService() {
        try {
            // Teardown runs only while the sound is playing, so pressing Stop on a silent screen
            // does nothing.
            if (mPlayer.isPlaying) {
                Log.d("Test", "stopped")
                mPlayer.stop()
                mPlayer.reset()
                mPlayer.release()
                DontTouchPhoneService.isRunning = false
                DontTouchPhoneService.isOk = false
                stopService(Intent(this@DontTouchActivity, DontTouchPhoneService::class.java))
                startActivity(
                    Intent(
                        this@DontTouchActivity,
                        MainActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                finish()
            }
        } catch (e: Exception) {
            // If any step above throws, the same teardown is repeated so that the flags, the
            // service and the navigation are still handled.
            e.printStackTrace()
            mPlayer.stop()
            mPlayer.reset()
            mPlayer.release()
            DontTouchPhoneService.isRunning = false
            DontTouchPhoneService.isOk = false
            stopService(Intent(this@DontTouchActivity, DontTouchPhoneService::class.java))
            startActivity(
                Intent(
                    this@DontTouchActivity,
                    MainActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
    }

    override fun onDestroy() {
        // Leaving with Back instead of Stop ends the alarm too.
        mPlayer.release()
        super.onDestroy()
    }
}
