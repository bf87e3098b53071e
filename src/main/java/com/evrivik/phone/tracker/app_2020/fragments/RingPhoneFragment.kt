/*
 * Lists other devices stored as a JSON array in shared preferences, and sends a remote "ringPlay"
 * command to whichever device is tapped; tapping the card instead rings this phone itself.
 * onCreateView inflates the binding and calls initViews, which fills the RecyclerView through
 * loadAllData and wires the card to checkRingPhoneALert. checkRingPhoneALert first calls
 * setRingTone, which stores the started ringtone in mRingtone, then shows a dialog whose stop
 * button reads that same field. So mRingtone must be set before the stop button can be pressed.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.adapters.DevicesAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentRingPhoneBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

import java.util.ArrayList

import org.json.JSONArray

class RingPhoneFragment : BaseFragment(), RecyclerClickListener {
    lateinit var binding : FragmentRingPhoneBinding
    /**
     * Assigned only in setRingTone and read by the dialog's stop button.
     */
    var mRingtone: Ringtone? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentRingPhoneBinding.inflate(layoutInflater,container,false)
        initViews(binding)
        return binding.root
    }

    fun initViews(binding: FragmentRingPhoneBinding) {
        loadAllData(binding.rvDeviceList,requireActivity().resources.getString(R.string.ring_phone))
        binding.cardView.setOnClickListener {
            checkRingPhoneALert()

        }

    }

    override fun setOnClickMainItems(position: Int) {

    }
    /**
     * Builds one DeviceInfo per qualifying JSON entry, each getting btnTxt as its last argument.
     * Malformed or absent stored text, or a missing key in any entry, throws. The catch below
     * prints it and leaves the RecyclerView's adapter untouched, so one bad entry drops the whole
     * list.
     */
    fun loadAllData(rvDevicesList: RecyclerView, btnTxt: String) {
        try {
            val models = ArrayList<DeviceInfo>()
            val devicedata = activity?.let {
                SharedPreferencesUtils.getText(
                    it, "devicedata"
                )
            }
            val jsonArray = JSONArray(devicedata)
            val numberOfDevices = jsonArray.length()
            for (i in 0 until numberOfDevices) {
                val jsonObject = jsonArray.getJSONObject(i)
                val deviceName = jsonObject.getString("devicename")
                Log.d("Test",deviceName)
                var buildDevice= Build.DEVICE
                var buildModel= Build.MODEL
                // ownMacAddress, buildDevice, buildModel's siblings and deviceModelOwn are only
                // logged; the filter below uses just the model and the MAC string.
                var ownMacAddress=(requireActivity() as BaseActivity).getMacAddres()
                var remoteDeviceMacAddress=jsonObject.getString("mac_address")
                var remoteDeviceFromJSON=jsonObject.getString("model")

                var deviceModelOwn = Settings.Global.getString(requireActivity().contentResolver, Settings.Global.DEVICE_NAME)

                Log.e("remoteDeviceFromJSON",""+remoteDeviceFromJSON)
                Log.e("deviceModelOwn",""+deviceModelOwn)
                Log.e("buildDevice",""+buildDevice)
                Log.e("buildModel",""+buildModel)
                Log.e("MAC",""+ownMacAddress)
                // Skip this phone's own entry; only list devices with a non-empty MAC without ':'
                if(remoteDeviceFromJSON.equals(buildModel))
                {
                    Log.e("TAGSS","Own Data Do not Load")
                }
                else if (!remoteDeviceMacAddress.contains(":") && remoteDeviceMacAddress.length != 0) {

                    // Example: an entry whose model equals Build.MODEL is skipped; one with
                    // mac_address "abc123" is added; one with "AA:BB" or an empty MAC falls to the
                    // else branch.
                    models.add(
                        DeviceInfo(
                            jsonObject.getString("devicename"),
                            jsonObject.getString("model"),
                            jsonObject.getString("token"),
                            jsonObject.getString("latitude"),
                            jsonObject.getString("longitude"),
                            jsonObject.getString("mac_address"), btnTxt
                        )
                    )
                }
                else
                {
                    Log.e("TAGSS","Own Data Do not Load")
                }



            }

            // If the fragment is detached, activity is null and a null adapter is set.
            val adapter = activity?.let {DevicesAdapter(
                it,
                models,
                this
            )}
            // Replaces any earlier adapter, so calling loadAllData again rebuilds the list from
            // the stored JSON.
            rvDevicesList.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The target is chosen by the row's macAddress and the sender by the stored "uid"; the command
     * name and the value "1" are passed as fixed strings.
     */
    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {
        sendRemoteNotifications(
            SharedPreferencesUtils.getText(requireActivity(), "uid"),
            model.macAddress, "ringPlay", "1", requireActivity().resources.getString(
                R.string.ringing_the_device
            )
        )
    }

    fun checkRingPhoneALert(){

        try {
            // Ringing starts before the dialog is built, and the catch below covers both steps.
            setRingTone()
            val builder = AlertDialog.Builder(requireActivity())
            val inflater = layoutInflater
            val dialogLayout: View =
                inflater.inflate(R.layout.alert_dialog_ringphone, null)
            val btnStop = dialogLayout.findViewById<Button>(R.id.btn_stop)

            val adcontainer=dialogLayout.findViewById<FrameLayout>(R.id.adnative)
            (requireActivity() as BaseActivity).NativeAdd(requireActivity(),adcontainer)
            builder.setView(dialogLayout)
            val alertDailogRing = builder.create()
            alertDailogRing.apply {
                // With both cancel paths off, the stop button is the only way to close this
                // dialog.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // The transparent window background lets the inflated layout's own shape show
                // without the default dialog frame.
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            }.show()
            btnStop.setOnClickListener {
                var isPlaying = mRingtone?.isPlaying
                // Playback is stopped only if it is still running; the dialog is dismissed either
                // way.
                if (isPlaying!!) {
                    Log.d("Test","stopped")
                    mRingtone!!.stop()
                }
                alertDailogRing.dismiss()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun setRingTone() {
        // Each call creates a new Ringtone for the default ringtone URI, so the isPlaying check
        // below asks the new object, not an earlier one.
        mRingtone = RingtoneManager.getRingtone(requireActivity(), Settings.System.DEFAULT_RINGTONE_URI)
        val isPlaying = mRingtone?.isPlaying
        if (!isPlaying!!) {
            var audioManager: AudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // 0..5 is inclusive, so the ring volume is raised six steps. Each step has its own try, so
            // one failure does not skip the rest.
            for (i in 0..5) {
                try {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // getRingtone can return null, so the ringtone is played only when one was found.
            if (mRingtone != null) {

                mRingtone!!.play()
            }
            Log.d("Test","ring played")
        }
    }
}
