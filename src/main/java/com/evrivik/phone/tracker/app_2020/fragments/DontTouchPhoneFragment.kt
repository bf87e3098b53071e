/*
 * Toggles `DontTouchPhoneService` from one button, using the service's static `isRunning` flag to
 * choose between starting and stopping. Starting launches the service at once, then runs a
 * three-second countdown of toasts before switching the labels to the stopped-state text. Stopping
 * sets the labels back straight away.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.FragmentDontTouchBinding
import com.evrivik.phone.tracker.app_2020.services.DontTouchPhoneService

class DontTouchPhoneFragment : Fragment()
{
    lateinit var binding: FragmentDontTouchBinding
    /**
     * Held so `onDestroyView` can cancel a countdown that is still running.
     */
    private var timer: CountDownTimer? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentDontTouchBinding.inflate(layoutInflater, container, false)
        binding.btnStart.setOnClickListener {
            setDontTouch()
        }

        return binding.root
    }


    fun setDontTouch() {
        // starting the service
        if(!DontTouchPhoneService.isRunning){
            // From API 26 (O) the service must be started as a foreground service, so the call
            // depends on the SDK level.
            val startIntent = Intent(requireActivity(), DontTouchPhoneService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireActivity().startForegroundService(startIntent)
            } else {
                requireActivity().startService(startIntent)
            }

            // timer count down
            timer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.starting_in) +" "+
                        "${millisUntilFinished / 1000} ${getString(R.string.sec)}",Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onFinish() {
                    onStartService()
                }
            }
            timer?.start()
        }else{
            val stopIntent = Intent(requireActivity(), DontTouchPhoneService::class.java)
            requireActivity().stopService(stopIntent)
            // Cleared here as well, so the next tap takes the start branch.
            DontTouchPhoneService.isRunning = false
            onStopService()
        }

    }

    override fun onDestroyView() {
        // A screen left during the countdown has no labels left to change.
        timer?.cancel()
        super.onDestroyView()
    }

    /**
     * Runs from the timer's `onFinish`, so the labels change only after the countdown, not when
     * the service starts.
     */
    fun onStartService(){
        binding.btnStart.text = getString(R.string.stop)
        binding.tvDont.text = getString(R.string.service_started)
    }

    fun onStopService(){
        binding.btnStart.text = getString(R.string.start)
        binding.tvDont.text = getString(R.string.dont_touch_inside_text)
    }

}
