/*
 * Plays the device's default ringtone as an alarm until the user stops it. onCreate calls
 * initViews, which sets the label, starts playback through setRingTone and wires the stop button.
 * The stop button and back both call stopRingTone, which stops mRingtone and returns to
 * MainActivity. onDestroy stops it too, covering other ways of closing the screen.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityRemoteRingPhoneBinding

class RemoteRingPhone : BaseActivity() {
    lateinit var binding: ActivityRemoteRingPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRemoteRingPhoneBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initViews(binding)

        bannerAds(binding.banner)

    }

    private fun initViews(binding: ActivityRemoteRingPhoneBinding) {

        binding.textView.text = getString(R.string.ring_phone)

        setRingTone()

        binding.btnStop.setOnClickListener {
            stopRingTone()

        }
    }


    fun stopRingTone() {
        try {
            // If mRingtone is null, the !! throws. The catch then only finishes, without opening
            // MainActivity.
            if (mRingtone?.isPlaying!!) {
                Log.d("Test", "stopped");
                mRingtone!!.stop()
            }
            // A ringtone that has already ended leads back to MainActivity too.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            Log.d("Test", "OK");
        } catch (e: Exception) {
            finish()
            e.printStackTrace()
        }
    }


    fun setRingTone() {
        mRingtone = RingtoneManager.getRingtone(
            this,
            Settings.System.DEFAULT_RINGTONE_URI
        )
        val builder: AudioAttributes.Builder = AudioAttributes.Builder()
        // Alarm usage with enforced audibility routes playback through the alarm stream rather
        // than the ringer stream.
        builder.setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
        builder.setLegacyStreamType(AudioManager.STREAM_ALARM)
        builder.setUsage(AudioAttributes.USAGE_ALARM)
        builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        val audioAttributes: AudioAttributes = builder.build()
        mRingtone?.audioAttributes = audioAttributes
        // Skips raising the volume and replaying if the shared ringtone is already sounding.
        if (!mRingtone?.isPlaying!!) {
            val am = getSystemService(AUDIO_SERVICE) as AudioManager
            // raise the alarm volume a few steps before playing
            for (i in 0..5) {
                try {
                    am.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mRingtone?.play()
            Log.d("Test", "ring played");
        }
    }

    override fun onBackPressed() {
        stopRingTone()
    }

    override fun onDestroy() {
        mRingtone?.stop()
        super.onDestroy()
    }
}
