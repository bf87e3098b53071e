/*
 * Lists the other devices stored as JSON in shared preferences and lets the user turn location
 * tracking of this phone on or off. On view creation it fills the RecyclerView through
 * loadAllData, sets the status labels from the saved isActivated flag and enqueues
 * LocationUpdateService work. Tapping a device opens setDailog, which turns that device's stored
 * coordinates into an address with Geocoder and can hand them to Google Maps. The card toggles
 * tracking: the activate path saves isActivated and schedules an UpdateReceiver alarm, the
 * deactivate path clears the flag and cancels that alarm, and both then refresh the labels through
 * setDataEnabled or setDataDisabled.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.JobIntentService
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.adapters.DevicesAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentLocatePhoneBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.receiver.UpdateReceiver
import com.evrivik.phone.tracker.app_2020.services.GPSLocationFinder
import com.evrivik.phone.tracker.app_2020.services.LocationUpdateService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.json.JSONArray
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the click listener handed to DevicesAdapter; of its two callbacks only the device-item
 * one does anything.
 */
class LocatePhoneFragment : Fragment(), RecyclerClickListener {
    lateinit var binding: FragmentLocatePhoneBinding
    var lat: String? = null
    var long: String? = null
    private lateinit var gpsLocationFinder: GPSLocationFinder
    /**
     * Set to the system DEVICE_NAME setting on each pass of the loadAllData loop and only logged;
     * the filtering compares against Build.MODEL instead.
     */
    var deviceModelOwn: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated first, because loadAllData and the label setters below write into this binding.
        binding = FragmentLocatePhoneBinding.inflate(layoutInflater, container, false)

        loadAllData(binding.rvDeviceList, getString(R.string.remote_location))

        gpsLocationFinder = GPSLocationFinder(requireActivity())

        if (SharedPreferencesUtils.getBool(requireActivity(), "isActivated"))
            setDataEnabled()
        else
            setDataDisabled()

        // Work is enqueued on every view creation, whether or not tracking is active; enqueueWork
        // expects the same job id, here 100, on every call for this service class.
        startJobIntent()
        binding.cardView.setOnClickListener {
            if (SharedPreferencesUtils.getBool(requireActivity(), "isActivated"))
                setDeActivateDialog()
            else {
                setActivateDialog()
                // The work is enqueued as soon as the activation dialog is shown, before the user
                // answers it.
                startJobIntent()
            }
        }
        return binding.root
    }

    override fun setOnClickMainItems(position: Int) {

    }

    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {
        setDailog(model)
    }


    fun loadAllData(recyclerView: RecyclerView, buttonName: String) {
        try {
            val deviceData = ArrayList<DeviceInfo>()
            // A missing or malformed devicedata string, or an entry lacking one of the keys read
            // below, throws a JSONException that the catch swallows, so the adapter is then not
            // replaced at all.
            val jsonArray =
                JSONArray(activity?.let { SharedPreferencesUtils.getText(it, "devicedata") })
            for (i in 0 until jsonArray.length()) {
                val c = jsonArray.getJSONObject(i)
                Log.d("Test", c.getString("devicename"))
                val buildDevice = Build.DEVICE
                val buildModel = Build.MODEL
                // Read only for the log below; the filter uses the entry's mac_address from the
                // JSON instead.
                val MAC = (requireActivity() as BaseActivity).getMacAddres()
                val remoteDeviceFromJSON = c.getString("model")
                val macDeviceFromJSON = c.getString("mac_address")
                deviceModelOwn = Settings.Global.getString(
                    requireActivity().contentResolver,
                    Settings.Global.DEVICE_NAME
                )
                Log.e("remoteDeviceFromJSON", "" + remoteDeviceFromJSON)
                Log.e("deviceModelOwn", "" + deviceModelOwn)
                Log.e("buildDevice", "" + buildDevice)
                Log.e("buildModel", "" + buildModel)
                Log.e("MAC", "" + MAC)
                // Skip this device's own entry and entries without a usable id
                if (remoteDeviceFromJSON.equals(buildModel))
                    Log.e("TAGSS", "Own Data Do not Load")
                else {
                    if (macDeviceFromJSON.contains(":") || macDeviceFromJSON.isEmpty())
                        Log.e("TAGSS", "Own Data Do not Load")
                    else
                        deviceData.add(
                            DeviceInfo(
                                c.getString("devicename"),
                                c.getString("model"),
                                c.getString("token"),
                                c.getString("latitude"),
                                c.getString("longitude"),
                                c.getString("mac_address"),
                                buttonName
                            )
                        )
                }
            }
            // If the fragment is detached, activity is null and the adapter is set to null, which
            // empties the list; buttonName is passed unchanged into every listed entry.
            recyclerView.adapter = activity?.let {
                DevicesAdapter(
                    it,
                    deviceData, this@LocatePhoneFragment
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun setDailog(model:DeviceInfo) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(requireActivity())
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_location, null)
            val tvPhoneName = dialogView.findViewById<TextView>(R.id.tv_ph_name)
            val tvLocation = dialogView.findViewById<TextView>(R.id.tv_location)
            val btnLocation = dialogView.findViewById<Button>(R.id.btn_location)
            alertDialogBuilder.setView(dialogView)
            val dialog = alertDialogBuilder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            tvPhoneName.text=model.deviceName + " "+model.model
            tvPhoneName.isSelected=true
            // The geocoder lookup runs here and again on the next line, so each opening of the
            // dialog performs two lookups for the same point.
            Log.e("Locations",""+getCompleteAddressString(model.lat.toDouble(),model.longi.toDouble()))
            tvLocation.text=getCompleteAddressString(model.lat.toDouble(),model.longi.toDouble())
            tvLocation.isSelected=true
            btnLocation.setOnClickListener {
                // An empty text means getCompleteAddressString found no address or its lookup
                // failed, so the map is not opened in that case.
                if(tvLocation.text.toString().equals(""))
                {
                    Toast.makeText(
                        requireActivity(),
                        "Didnt get the location please try again",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    dialog.dismiss()
                }else {
                    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                    // locale is; for lat 12.5 and longi 77.25 this yields
                    // daddr=12.500000,77.250000 (Remote Phone Location).
                    val uri = String.format(
                        Locale.ENGLISH,
                        "http://maps.google.com/maps?daddr=%f,%f (%s)",
                        model.lat.toDouble(),
                        model.longi.toDouble(),
                        "Remote Phone Location"
                    )
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    // Restricting the intent to the Google Maps package sends it straight to that
                    // app instead of offering a chooser.
                    intent.setPackage("com.google.android.apps.maps")
                    startActivity(intent)
                    dialog.dismiss()
                }
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * The dialog has only a Yes button and cannot be cancelled, so it closes only by accepting;
     * isActivated is saved before startReceiver schedules the alarm.
     */
    fun setActivateDialog() {
        val alertDialog = AlertDialog.Builder(requireActivity())
        // Setting Dialog Title
        alertDialog.setTitle(R.string.alert_track)
        // Setting Icon to Dialog
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
        // Setting Dialog Message
        alertDialog.setMessage(R.string.alert_track_text)
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
            SharedPreferencesUtils.saveData(requireActivity(), "isActivated", true)
            startReceiver()
        }
        alertDialog.setCancelable(false)
        // Showing Alert Message
        alertDialog.show()
    }

    /**
     * Yes clears isActivated before cancelReceiver runs; No just closes the dialog and leaves
     * tracking as it was.
     */
    fun setDeActivateDialog() {
        val alertDialog = AlertDialog.Builder(requireActivity())
        // Setting Dialog Title
        alertDialog.setTitle(R.string.alert_track)
        // Setting Icon to Dialog
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
        // Setting Dialog Message
        alertDialog.setMessage(R.string.alert_track_deactivate)
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
            SharedPreferencesUtils.saveData(requireActivity(), "isActivated", false)
            cancelReceiver()
        }
        alertDialog.setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        alertDialog.setCancelable(false)
        // Showing Alert Message
        alertDialog.show()
    }



    fun startReceiver() {
        val intent = Intent(activity, UpdateReceiver::class.java)
        // Request code 100 together with the UpdateReceiver target is what cancelReceiver uses to
        // find this same PendingIntent again, so both must stay the same in the two methods.
        val pi = PendingIntent.getBroadcast(activity, 100, intent, 0)

        val am = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Schedules one wake-up alarm 180000 ms, three minutes, from now; this call sets it once
        // and does not make it repeat.
        am[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000] = pi
        activity?.let { SharedPreferencesUtils.saveData(it, "isTrackLoc", true) }
        setDataEnabled()
    }

    fun cancelReceiver() {
        val intent = Intent(requireActivity(), UpdateReceiver::class.java)
        val alarmManager: AlarmManager? =
            requireActivity().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // With FLAG_NO_CREATE the call returns null instead of creating an intent when no matching
        // one exists, so there is then nothing to cancel.
        val pending: PendingIntent? =
            PendingIntent.getBroadcast(
                requireActivity(),
                100,
                intent, PendingIntent.FLAG_NO_CREATE
            )
        // Tracking ends and the labels follow whether or not an alarm was still registered.
        if (pending != null && alarmManager != null) {
            alarmManager.cancel(pending)
            Log.d("Test", "onReceive: Alarm cancel!")
        }
        SharedPreferencesUtils.saveData(requireActivity(), "isTrackLoc", false)
        setDataDisabled()
    }


    fun setDataEnabled() {
        // Only these two labels change here; the isActivated flag itself is written by the
        // dialogs.
        binding.tvLockText.text = resources.getString(R.string.activated_text)
        binding.tvActivate.text = resources.getString(R.string.activated)
    }

    fun setDataDisabled() {
        binding.tvLockText.text = resources.getString(R.string.location_text)
        binding.tvActivate.text = resources.getString(R.string.activate)
    }

    fun startJobIntent() {
        val intents = Intent(requireActivity(), LocationUpdateService::class.java)
        JobIntentService.enqueueWork(requireActivity(), LocationUpdateService::class.java, 100, intents)
    }





    /**
     * Returns all address lines of the first Geocoder match, each followed by a newline, or an
     * empty string when there is no result or the lookup throws; an empty list makes addresses[0]
     * throw, which the catch turns into that empty result.
     */
    private fun getCompleteAddressString(LATITUDE: Double, LONGITUDE: Double): String {
        var strAdd = ""
        val geocoder = Geocoder(requireActivity(), Locale.getDefault())
        try {
            // Asks for at most one result; getFromLocation blocks the calling thread, which for
            // the dialog path is the main thread.
            val addresses: List<Address>? = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1)
            if (addresses != null) {
                val returnedAddress: Address = addresses[0]
                val strReturnedAddress = StringBuilder("")
                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is
                // skipped; with two lines A and B the result is A, newline, B, newline.
                for (i in 0..returnedAddress.getMaxAddressLineIndex()) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n")
                }
                strAdd = strReturnedAddress.toString()
                Log.w("LOC", strReturnedAddress.toString())
            } else {
                Log.w("LOC", "No Address returned!")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.w("LOC", "Canont get Address!")
        }
        return strAdd
    }

    fun getDataLocationAsync(){

    }
}
