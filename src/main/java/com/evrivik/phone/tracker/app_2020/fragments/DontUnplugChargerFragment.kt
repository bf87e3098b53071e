/*
 * Toggles `PowerConnectionService`, keeping its on/off state in the shared-preference key
 * "isActive" rather than in a field. When the service is on, a tap stops it and clears the key.
 * When it is off, the tap reads the current plug state from the sticky battery broadcast. It
 * starts the service only on AC or USB power; otherwise it asks for the charger.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.FragmentDontUnplugBinding
import com.evrivik.phone.tracker.app_2020.services.PowerConnectionService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

class DontUnplugChargerFragment : Fragment()
{
    lateinit var binding: FragmentDontUnplugBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentDontUnplugBinding.inflate(layoutInflater, container, false)

        binding.btnStart.setOnClickListener {
            startChargingService()
        }
        return binding.root
    }


    fun startChargingService(){
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver just returns the last sticky `ACTION_BATTERY_CHANGED`
        // intent; `!!` throws if none exists.
        val batteryStatus: Intent = requireActivity().registerReceiver(null, ifilter)!!
        // -1 is the fallback when the extra is missing, which falls into the "connect charger"
        // branch.
        val plugStatus: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // The stored flag, not the service itself, decides which branch runs, so it must be kept
        // in step with each start and stop.
        if (SharedPreferencesUtils.getBool(requireActivity(),"isActive")) {
            requireActivity().stopService(Intent(requireActivity(), PowerConnectionService::class.java))
            onStopService()
            SharedPreferencesUtils.saveData(requireActivity(), "isActive",false)
            showToast(getString(R.string.stopped))
        } else {
            // Wireless charging or an unplugged value such as 0 matches neither constant, so the
            // service is not started.
            if(plugStatus ==BatteryManager.BATTERY_PLUGGED_AC || plugStatus == BatteryManager.BATTERY_PLUGGED_USB){
                onStartService()
                showToast(getString(R.string.activated))
                // Saved before the service is started, so the flag is already set when the start
                // request is sent.
                SharedPreferencesUtils.saveData(requireActivity(), "isActive",true)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().startForegroundService(Intent(requireActivity(), PowerConnectionService::class.java))
                } else {
                    requireActivity().startService(Intent(requireActivity(), PowerConnectionService::class.java))
                }
            }else{
                onStopService()
                showToast(getString(R.string.connct_charger))
            }
        }

    }

    fun onStartService(){
        binding.btnStart.text = getString(R.string.stop)
        binding.tvDont.text = getString(R.string.service_started_power)
    }

    fun onStopService(){
        binding.btnStart.text = getString(R.string.start)
        binding.tvDont.text = getString(R.string.dont_unplug_text)
    }

    fun showToast(msg:String){
        Toast.makeText(requireActivity(),msg,Toast.LENGTH_SHORT).show()
    }
}
