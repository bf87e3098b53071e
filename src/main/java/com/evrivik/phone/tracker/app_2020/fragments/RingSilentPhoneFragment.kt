/*
 * Lists the other devices saved as a JSON array under the "devicedata" preference and lets the
 * user ring one of them, or ring this phone locally. loadAllData filters the entries and gives
 * them to DevicesAdapter, which calls setOnClickDevicesItems with the tapped DeviceInfo, and that
 * sends a "ringSilent" request for its MAC address. Tapping the card calls checkRingPhoneALert,
 * which first runs setRingTone to store and play a Ringtone in mRingtone, then shows a dialog
 * whose stop button stops that same Ringtone.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioAttributes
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
import com.evrivik.phone.tracker.app_2020.databinding.FragmentRingSilentPhoneBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

import org.json.JSONArray

class RingSilentPhoneFragment : BaseFragment(), RecyclerClickListener {

    lateinit var binding: FragmentRingSilentPhoneBinding
    /**
     * Null until the card is first tapped; setRingTone replaces it on every tap, and the dialog's
     * stop button reads it.
     */
    var mRingtone: Ringtone? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment returns the root itself and the
        // FragmentManager attaches it.
        binding = FragmentRingSilentPhoneBinding.inflate(layoutInflater, container, false)
        initViews(binding)
        return binding.root
    }


    fun initViews(binding: FragmentRingSilentPhoneBinding) {
       loadAllData(binding.rvDeviceList,requireActivity().resources.getString(R.string.ring_phone))
        binding.cardView.setOnClickListener {
            checkRingPhoneALert()
        }
    }
    /**
     * Any exception while parsing is caught and only logged, so the RecyclerView keeps its earlier
     * adapter, or none.
     */
    fun loadAllData(recyclerView: RecyclerView, buttonName:String) {
        try {
            val list = ArrayList<DeviceInfo>()
            // Null when the fragment is not attached to an activity.
            var data =   activity?.let { SharedPreferencesUtils.getText(it, "devicedata") }
            val jArray = JSONArray(data)
            // Each entry must carry devicename, model, token, latitude, longitude and mac_address;
            // one missing key throws and drops the whole list.
            for (i in 0 until jArray.length()) {
                val jObject = jArray.getJSONObject(i)
                Log.d("Test",jObject.getString("devicename"))
                var buildDevice = Build.DEVICE
                var buildModel = Build.MODEL
                // This value and the ones below are only logged and take no part in the filtering.
                var ownMacAddress = (requireActivity() as BaseActivity).getMacAddres()
                var remoteDeviceFromJSON = jObject.getString("model")
                var remoteMacAddress = jObject.getString("mac_address")
                var deviceModelOwn = Settings.Global.getString(
                    requireActivity().getContentResolver(),
                    Settings.Global.DEVICE_NAME
                )

                Log.e("remoteDeviceFromJSON","" + remoteDeviceFromJSON)

                Log.e("deviceModelOwn","" + deviceModelOwn)

                Log.e("buildDevice","" + buildDevice)

                Log.e("buildModel","" + buildModel)
                Log.e("MAC","" + ownMacAddress  )


                // Matches on model alone, so if Build.MODEL is "X1", every entry with model "X1"
                // is skipped, including other phones of that model.
                if(remoteDeviceFromJSON == buildModel){
                    Log.e("TAGSS","Own Data Do not Load")


                }else{
                    // Only entries with a non-empty MAC address without ':' are listed
                    if (remoteMacAddress.contains(":")  || remoteMacAddress.isEmpty() ){
                        Log.e("TAGSS","Own Data Do not Load")

                    }else{
                        // buttonName, the ring_phone string from initViews, becomes the label for
                        // every row.
                        list.add(
                            DeviceInfo(
                                jObject.getString("devicename"),
                                jObject.getString("model"),
                                jObject.getString("token"),
                                jObject.getString("latitude"),
                                jObject.getString("longitude"),
                                jObject.getString("mac_address"),
                                buttonName
                            )
                        )


                    }

                }


            }
            // The fragment itself is passed as the RecyclerClickListener that receives row taps.
            recyclerView.adapter= activity?.let {
                DevicesAdapter(
                    it,
                    list,
                    this
                )
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {

        // position is unused; the request is sent with the stored "uid", the row's MAC address,
        // the "ringSilent" type, the value "1" and the ringing_the_device text.
        sendRemoteNotifications(SharedPreferencesUtils.getText(requireActivity(), "uid"),model.macAddress,"ringSilent","1",requireActivity().resources.getString(R.string.ringing_the_device))


    }

    fun checkRingPhoneALert(){

        try {


            // Called before the dialog is built, so the ringing starts before the dialog shows and
            // mRingtone is set when stop is tapped.
            setRingTone()
            val builder = AlertDialog.Builder(requireActivity())
            val inflater = layoutInflater

            val dialogView = inflater.inflate(R.layout.alert_dialog_ringphone, null)

            val btn_stop = dialogView.findViewById<Button>(R.id.btn_stop)
            val adcontainer = dialogView.findViewById<FrameLayout>(R.id.adnative)

            ( requireActivity() as BaseActivity).NativeAdd(requireActivity(),adcontainer)

            builder.setView(dialogView)

            val alertDailogRing =  builder.create()
            // With back press and outside taps disabled, the stop button is the only way to close
            // the dialog.
            alertDailogRing.setCancelable(false)
            alertDailogRing.setCanceledOnTouchOutside(false)
            // The transparent window background lets the shape of the custom layout show.
            alertDailogRing.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDailogRing.show()
            btn_stop.setOnClickListener {
                // The dialog is dismissed whether or not the ringtone was still playing.
                if (mRingtone?.isPlaying()!!) {
                    Log.d("Test","stopped")
                    mRingtone!!.stop()
                }
                alertDailogRing.dismiss()
            }

        }catch (ex:Exception){
            ex.printStackTrace()
        }



    }

    fun setRingTone() {
        val notification = Settings.System.DEFAULT_RINGTONE_URI
        mRingtone = RingtoneManager.getRingtone(requireActivity(), notification)
        // Alarm usage with FLAG_AUDIBILITY_ENFORCED sends the sound through the alarm stream
        // instead of the ringer stream.
        val audioAttributes = AudioAttributes.Builder()
            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
            .setLegacyStreamType(AudioManager.STREAM_ALARM)
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        mRingtone?.setAudioAttributes(audioAttributes)
        if (!mRingtone?.isPlaying()!!) {
            val audioManager =
                requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // 0..5 is inclusive, so ADJUST_UNMUTE is sent six times; each call has its own try, so
            // one failure does not stop the rest.
            for (i in 0..5) {
                try {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_PLAY_SOUND)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            mRingtone?.play()
              Log.d("Test","ring played")
        }
    }

    /**
     * Only device row taps are handled here, so main-item clicks do nothing.
     */
    override fun setOnClickMainItems(position: Int) {

    }

}
