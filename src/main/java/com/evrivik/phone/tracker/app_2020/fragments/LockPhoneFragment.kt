/*
 * Shows a screen where the user switches location tracking for this phone on or off and picks
 * another registered device to lock. On view creation, initViews sets the status labels from the
 * "isActivated" preference, enqueues LocationUpdateService work, and fills the list from the JSON
 * array stored under "devicedata". Tapping the card opens a confirm dialog. Confirming activation
 * saves the flag and schedules a one-shot alarm for UpdateReceiver; confirming deactivation clears
 * the flags and cancels that alarm. Both use request code 100 and the same receiver intent, so the
 * cancel finds the broadcast that was scheduled. Tapping a listed device sends a "lockPhone"
 * notification aimed at that device's MAC address.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.JobIntentService
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.adapters.DevicesAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentLockPhoneBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.receiver.UpdateReceiver
import com.evrivik.phone.tracker.app_2020.services.LocationUpdateService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.json.JSONArray

class LockPhoneFragment : BaseFragment(), RecyclerClickListener {
    /**
     * Assigned in onCreateView before initViews runs; setDataEnabled and setDataDisabled read it,
     * so calling them before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLockPhoneBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLockPhoneBinding.inflate(layoutInflater, container, false)
        initViews(binding)
        return binding.root
    }

    /**
     * Every entry must hold the keys devicename, model, token, latitude, longitude and
     * mac_address, because getString throws when one is missing. Any JSON error lands in the catch
     * below, so one bad entry drops the whole list and the adapter is never set.
     */
    fun loadAllData(recyclerView: RecyclerView, buttonName: String) {
        try {
            val deviceList = arrayListOf<DeviceInfo>()
            val jsonItem = activity?.let { SharedPreferencesUtils.getText(it, "devicedata") }
            val jsonArray = JSONArray(jsonItem)
            for (i in 0 until jsonArray.length()) {

                val jsonObject = jsonArray.getJSONObject(i)
                Log.d("Test", jsonObject.getString("devicename"))
                val buildDevice = Build.DEVICE
                val buildModel = Build.MODEL
                val ownMacAddress = (requireActivity() as BaseActivity).getMacAddres()
                val remoteDeviceFromJSON = jsonObject.getString("model")
                val remoteMmac = jsonObject.getString("mac_address")
                val deviceModelOwn = Settings.Global.getString(
                    requireActivity().contentResolver,
                    Settings.Global.DEVICE_NAME
                )
                Log.e("remoteDeviceFromJSON", "" + remoteDeviceFromJSON)
                Log.e("deviceModelOwn", "" + deviceModelOwn)
                Log.e("buildDevice", "" + buildDevice)
                Log.e("buildModel", "" + buildModel)
                Log.e("MAC", "" + ownMacAddress)
                // The match is on the model string only, so another registered device with the
                // same Build.MODEL as this phone is hidden as well.
                if (remoteDeviceFromJSON == buildModel) {
                    Log.e("TAGSS", "Own Data Do not Load")
                } else {
                    // Entries whose MAC contains ':' or is empty are not listed
                    if (remoteMmac.contains(":") || remoteMmac.isEmpty()) {
                        Log.e("TAGSS", "Own Data Do not Load")
                    } else {
                        val deviceName = jsonObject.getString("devicename")
                        val model = jsonObject.getString("model")
                        val token = jsonObject.getString("token")
                        val latitude = jsonObject.getString("latitude")
                        val longitude = jsonObject.getString("longitude")
                        val macAddress = jsonObject.getString("mac_address")
                        deviceList.add(
                            DeviceInfo(
                                deviceName,
                                model,
                                token,
                                latitude,
                                longitude,
                                macAddress,
                                buttonName
                            )
                        )

                    }

                }
            }

            // Left null when the fragment is detached. Each DeviceInfo carries buttonName so the
            // adapter can label its button.
            recyclerView.adapter = activity?.let {
                DevicesAdapter(
                    it, deviceList
                    , this@LockPhoneFragment
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * JobIntentService needs the same job id for the same service class on every enqueue; 100 is
     * used at both call sites.
     */
    fun startJobIntent() {
        val job = Intent(requireActivity(), LocationUpdateService::class.java)
        JobIntentService.enqueueWork(requireActivity(), LocationUpdateService::class.java, 100, job)
    }


    fun initViews(binding: FragmentLockPhoneBinding) {
        if (SharedPreferencesUtils.getBool(requireActivity(), "isActivated")) {
            setDataEnabled()
        } else {
            setDataDisabled()
        }
        // Runs on every view creation, whether tracking is activated or not.
        startJobIntent()
        var btnName = requireActivity().resources.getString(R.string.lock_this_phone)
        loadAllData((binding.rvDeviceList), btnName)
        binding.cardView.setOnClickListener {
            if (SharedPreferencesUtils.getBool(
                    requireActivity(),
                    "isActivated"
                )
            ) {
                setDeActivateDialog()
            } else {
                // The job is enqueued at once, while the dialog is still showing, not after the
                // user taps Yes.
                setActivateDialog()
                startJobIntent()
            }
        }


    }

    fun setActivateDialog() {
        val activateDialog = AlertDialog.Builder(requireActivity())
        activateDialog.setTitle(R.string.alert_track)
        activateDialog.setIcon(android.R.drawable.ic_dialog_alert)
        activateDialog.setMessage(R.string.alert_track_text)
        activateDialog.setPositiveButton(R.string.yes) { _, _ ->
            SharedPreferencesUtils.saveData(
                requireActivity(),
                "isActivated",
                true
            )
            startReceiver()
        }
        // This dialog has no negative button and cannot be cancelled, so Yes is the only way to
        // close it.
        activateDialog.setCancelable(false)
        activateDialog.show()
    }

    fun setDeActivateDialog() {
        val activateDialog = AlertDialog.Builder(requireActivity())
        activateDialog.setTitle(R.string.alert_track)
        activateDialog.setIcon(android.R.drawable.ic_dialog_alert)
        activateDialog.setMessage(R.string.alert_track_deactivate)
        // Yes clears "isActivated" here; cancelReceiver then clears "isTrackLoc" and the label,
        // whether or not an alarm was still registered.
        activateDialog.setPositiveButton(R.string.yes) { _, _ ->
            SharedPreferencesUtils.saveData(
                requireActivity(),
                "isActivated",
                false
            )
            cancelReceiver()
        }
        activateDialog.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.dismiss()
        }
        activateDialog.setCancelable(false)
        activateDialog.show()
    }

    fun startReceiver() {
        val intent = Intent(activity, UpdateReceiver::class.java)
        // Flags 0 creates or reuses the broadcast. Request code 100 and the UpdateReceiver target
        // must stay identical to those in cancelReceiver, or its FLAG_NO_CREATE lookup will not
        // find this alarm.
        val pendingIntent =
            PendingIntent.getBroadcast(activity, 100, intent, 0)
        val alarm =
            activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Triggers the update receiver three minutes from now
        alarm[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 180] = pendingIntent
        // When the fragment is detached the flag is not saved, but setDataEnabled below still
        // updates the labels.
        activity?.let { SharedPreferencesUtils.saveData(it, "isTrackLoc", true) }
        setDataEnabled()
    }

    fun cancelReceiver() {
        val myIntent = Intent(requireActivity(), UpdateReceiver::class.java)
        val alarmManager =
            requireActivity().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // FLAG_NO_CREATE returns null instead of creating one when no matching broadcast exists,
        // so with no alarm scheduled there is nothing to cancel.
        val pendingIntent = PendingIntent.getBroadcast(
            requireActivity(), 100,
            myIntent, PendingIntent.FLAG_NO_CREATE
        )
        // AlarmManager is cast with as?, so a missing service skips the cancel instead of
        // crashing; the flag and labels below are reset either way.
        if (pendingIntent != null && alarmManager != null) {
            alarmManager.cancel(pendingIntent)
            Log.d("Test", "onReceive: Alarm cancel!")
        }
        SharedPreferencesUtils.saveData(requireActivity(), "isTrackLoc", false)
        setDataDisabled()
    }

    /**
     * Only the two text views change; the card itself stays clickable in both states, and the
     * click handler reads the preference again to pick a dialog.
     */
    fun setDataEnabled() {
        binding.tvLockText.text = resources.getString(R.string.activated_text)
        binding.tvActivate.text = resources.getString(R.string.activated)
    }

    fun setDataDisabled() {
        binding.tvLockText.text = resources.getString(R.string.location_text)
        binding.tvActivate.text = resources.getString(R.string.activate)
    }

    /**
     * Sends to the id stored under "uid", targeting the tapped device's macAddress, with the type
     * "lockPhone", the value "1" and a localized message. The position argument is not used.
     */
    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {
        sendRemoteNotifications(
            SharedPreferencesUtils.getText(requireActivity(), "uid"), model.macAddress,
            "lockPhone", "1",
            requireActivity().resources.getString(R.string.locking_the_device)
        )
    }

    /**
     * Left empty; only device item taps do anything on this screen.
     */
    override fun setOnClickMainItems(position: Int) {

    }

}
