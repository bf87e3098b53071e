/*
 * Shows the unplug alarm screen, which starts a looping sound as soon as it opens and lets the
 * user stop it. It reuses the touch-alarm layout and swaps in its own animation and text.
 * onStopService stops PowerConnectionService, stores false under "isActive" through
 * SharedPreferencesUtils and returns to MainActivity. onDestroy releases the player.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityDontTouchBinding
import com.evrivik.phone.tracker.app_2020.services.PowerConnectionService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

class DontUnplugActivity : BaseActivity() {
    lateinit var binding: ActivityDontTouchBinding


    lateinit var mPlayer: MediaPlayer
    private var isCharge = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDontTouchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bannerAds(binding.banner)

        mPlayer = MediaPlayer.create(this, R.raw.audio_one)
        // No Intent extra is checked here, so opening this screen always starts the sound.
        playRingOnSilentPhone()

        // The binding is the one DontTouchActivity uses, so the animation and label are replaced
        // here.
        binding.lottieAnimationView4.setAnimation(R.raw.dont_unplug)
        binding.textView.text = getString(R.string.dont_unplug)

        binding.btnStop.setOnClickListener {
            onStopService()
        }
    }

    fun playRingOnSilentPhone() {
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0)
        mPlayer.start()
        mPlayer.setLooping(true)

    }

    fun onStopService() {
        try {
            // Nothing happens unless the sound is currently playing.
            if (mPlayer.isPlaying) {
                Log.d("Test", "stopped")
                mPlayer.stop()
                mPlayer.reset()
                mPlayer.release()
                stopService(Intent(this@DontUnplugActivity, PowerConnectionService::class.java))
                SharedPreferencesUtils.saveData(this@DontUnplugActivity, "isActive", false)
                startActivity(
                    Intent(
                        this@DontUnplugActivity,
                        MainActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                // finish removes this alarm screen, so it is not left behind the reopened
                // MainActivity.
                finish()
            }
        } catch (e: Exception) {
            // On any exception the player and service are still torn down and MainActivity is
            // reopened.
            e.printStackTrace()
            mPlayer.stop()
            mPlayer.reset()
            mPlayer.release()
            stopService(Intent(this@DontUnplugActivity, PowerConnectionService::class.java))
            startActivity(
                Intent(
                    this@DontUnplugActivity,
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
