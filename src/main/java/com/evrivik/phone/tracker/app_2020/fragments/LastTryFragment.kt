/*
 * Builds a list of other devices from JSON stored in shared preferences under "devicedata" and
 * lets the user send a message to one of them from a dialog. onCreateView inflates the binding and
 * passes its RecyclerView to loadAllData. That method filters the stored entries into DeviceInfo
 * objects tagged with the last_try label, then sets a DevicesAdapter with this fragment as its
 * click listener. A tap on an item returns through setOnClickDevicesItems, which opens the dialog.
 * The dialog's OK button passes the uid from preferences, the chosen device's MAC field and the
 * two typed texts to sendRemoteNotifications.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.adapters.DevicesAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentLastTryBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.json.JSONArray

class LastTryFragment:BaseFragment(),RecyclerClickListener {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLastTryBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentLastTryBinding.inflate(layoutInflater,container,false)
        initViews(binding)
        return binding.root
    }

    private fun initViews(binding: FragmentLastTryBinding) {
        loadAllData(binding.rvDeviceList,getString(R.string.last_try))
    }

    /**
     * Any exception inside the try stops the whole load before the adapter is assigned, so the
     * list shows no items rather than a partial list. For example, a JSONException from a key
     * missing in one entry does this. buttonName is copied into every DeviceInfo built here.
     */
    fun loadAllData(recyclerView: RecyclerView, buttonName: String) {
        try {

                val listDevices: ArrayList<DeviceInfo> = ArrayList()
                // text is null when the fragment has no activity at the time of the call.
                val text = activity?.let { SharedPreferencesUtils.getText(it, "devicedata") }
                val jsonArray = JSONArray(text)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    Log.d("Test", jsonObject.getString("devicename"))

                    val buildDevice = Build.DEVICE
                    val buildModel = Build.MODEL
                    val macAddress: String? = (requireActivity() as BaseActivity).getMacAddres()
                    val remoteDeviceFromJSON = jsonObject.getString("model")
                    val remotemacAddress = jsonObject.getString("mac_address")
                    val deviceModelOwn = Settings.Global.getString(requireActivity().contentResolver,
                        Settings.Global.DEVICE_NAME)



                    Log.e("remoteDeviceFromJSON", "" + remoteDeviceFromJSON)
                    Log.e("deviceModelOwn", "" + deviceModelOwn)
                    Log.e("buildDevice", "" + buildDevice)
                    Log.e("buildModel", "" + buildModel)
                    Log.e("MAC", "" + macAddress)
                    // Skip this device's own entry and entries without a usable remote id
                    if (remoteDeviceFromJSON == buildModel) {
                        Log.e("TAGSS", "Own Data Do not Load")
                    } else {
                        // Example: a mac_address of "AA:BB:CC" or "" is dropped, while "abc123" is
                        // kept. Only entries that pass both checks reach the list.
                        if (remotemacAddress.contains(":") || remotemacAddress.length == 0) {
                            Log.e("TAGSS", "Own Data Do not Load")
                        } else {
                            // Arguments go in the order devicename, model, token, latitude,
                            // longitude, mac_address, then the button label.
                            listDevices.add(
                                DeviceInfo(
                                    jsonObject.getString("devicename"),
                                    jsonObject.getString("model"),
                                    jsonObject.getString("token"),
                                    jsonObject.getString("latitude"),
                                    jsonObject.getString("longitude"),
                                    jsonObject.getString("mac_address"),buttonName
                                )
                            )
                        }

                    }
                }

                // Assigned only after the loop finishes, so the adapter receives the fully
                // filtered list. If activity is null here, the adapter is set to null.
                recyclerView.adapter = activity?.let {
                    DevicesAdapter(
                        it,
                        listDevices, this
                    )
                }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setOnClickMainItems(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * position is ignored; the dialog uses only the DeviceInfo the adapter passes.
     */
    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {
         setLastTryDialog(model)
    }
    fun setLastTryDialog(model: DeviceInfo) {
        try {
            val builder = AlertDialog.Builder(requireActivity())
            val inflater = layoutInflater
            // Inflated with a null root because the AlertDialog provides the parent once setView
            // is applied.
            val dialogView = inflater.inflate(R.layout.alert_dialog_last_try, null)
            val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
            val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
            val et_contact = dialogView.findViewById<AppCompatEditText>(R.id.et_contact)
            val et_message = dialogView.findViewById<AppCompatEditText>(R.id.et_message)




            builder.setView(dialogView)
            val alertDialog = builder.create()
            // With both cancel paths turned off, the dialog closes only through btnOk after a
            // valid send or through btnCancel.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            // Replaces the default dialog window background with a transparent one behind the
            // inflated view.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()


            btnOk.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // Both fields must be non-empty. Whitespace-only text counts as filled,
                    // because TextUtils.isEmpty checks only for null or zero length.
                    if (!TextUtils.isEmpty(et_contact.text.toString()) && !TextUtils.isEmpty(et_message.text.toString())) {
                        //send notification

                        sendRemoteNotifications(
                            SharedPreferencesUtils.getText(requireActivity(), "uid"),
                            model.macAddress,
                            et_contact.text.toString(),
                            et_message.text.toString(),getString(R.string.sending_notification)
                        )
                        // Fields are cleared before dismissing. Each item tap inflates a fresh
                        // dialog view, so this view is not shown again.
                        et_contact.text?.clear()

                        et_message.text?.clear()
                        alertDialog.dismiss()
                    } else {
                        // Each empty field gets its own error, so when both are empty both show
                        // the message, and the dialog stays open.
                        if (TextUtils.isEmpty(et_contact.text.toString())) {
                            et_contact.error = getString(R.string.error_message)
                            // Focus moves to the contact field only on API 26 (O) and above; on
                            // older versions only the error is set.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                et_contact.requestFocus()
                            }
                        }
                        if (TextUtils.isEmpty(et_message.text.toString())) {
                            et_message.error = getString(R.string.error_message)
                        }
                    }
                }
            })
            btnCancel.setOnClickListener {
                alertDialog.dismiss()
            }
        } catch (exwe: Exception) {
            exwe.printStackTrace()
        }
    }
}
