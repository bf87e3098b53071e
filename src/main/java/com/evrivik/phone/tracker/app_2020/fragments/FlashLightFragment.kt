/*
 * Runs a flashlight screen that switches the device torch and lists stored remote devices that can
 * be sent a flashlight command. onCreateView reads the flash feature flag and the first camera id,
 * fills the device list, then registers a torch callback. A card tap flips isTorchOn and uses the
 * camera2 torch on API 23 and up, or the legacy Camera below it. Both paths and the callback
 * update the same two labels through setTorchOn and setTorchOff. onDestroyView unregisters the
 * callback that onCreateView registered.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.adapters.DevicesAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentFlashLightBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import org.json.JSONArray

/**
 * Acts as the click listener for the DevicesAdapter it builds in loadAllData.
 */
class FlashLightFragment : BaseFragment(), RecyclerClickListener {
    lateinit var binding: FragmentFlashLightBinding
    internal lateinit var context: Context
    /**
     * Legacy Camera opened by turnOnFlashLight2 and released by turnOffFlashLIght2; null while
     * that path has the torch off.
     */
    private var cam: Camera? = null
    /**
     * Flipped by setOnOffFlashLight and overwritten by the torch callback, so the next tap chooses
     * on or off from the latest known state.
     */
    private var isTorchOn = false
    private var mCameraManager: CameraManager? = null
    /**
     * First entry of cameraIdList, read once in initCameraData; stays null below API 21 or when
     * that read throws CameraAccessException.
     */
    private var mCameraId: String? = null
    /**
     * Null until initCameraData runs; the card click unwraps it with !!, so initCameraData must
     * run before any tap.
     */
    private var isFlashAvailable: Boolean? = null
    var level = 0
    private var camera: Camera? = null
    private var parameters: Camera.Parameters? = null
    /**
     * Kept so onDestroyView can unregister this exact callback instance.
     */
    private var tc: CameraManager.TorchCallback? = null


    /**
     * Order matters: initCameraData sets mCameraManager before setTorchCallback dereferences it
     * with !!, and binding must exist before any label is written.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFlashLightBinding.inflate(layoutInflater, container, false)
        initCameraData()
        initViews(binding)
        setTorchCallback()
        return binding.root
    }


    fun initCameraData() {
        isFlashAvailable = requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // CameraManager exists from API 21; below it mCameraManager and mCameraId stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                mCameraId = mCameraManager!!.cameraIdList[0]
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Shows a dialog only when the flag is false and returns at once either way; the OK button
     * dismisses it, starts MainActivity and finishes the host activity.
     */
    fun checkFlashAvailable(flashAvailable: Boolean) {
        if (!flashAvailable) {
            val alert = AlertDialog.Builder(requireActivity()).create()
            alert.setTitle(getString(R.string.error_header))
            alert.setMessage(getString(R.string.error_text))
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.OK)) { dialog, which ->
                // return to the main screen
                dialog.dismiss()
                startActivity(Intent(requireActivity(), MainActivity::class.java))
                requireActivity().finish()
            }
            alert.show()
        }
    }

    private fun initViews(binding: FragmentFlashLightBinding) {
        loadAllData(binding.rvDeviceList, getString(R.string.flashlight))
        binding.cardView.setOnClickListener(View.OnClickListener {
            // Both calls run on each tap, because the dialog does not block the toggle that
            // follows.
            checkFlashAvailable(isFlashAvailable!!)
            setOnOffFlashLight()
        })
    }

    /**
     * Calls the off or on path that matches isTorchOn, then flips the flag. For example, with
     * isTorchOn false on API 23+, turnOnFlashLight turns on torch mode for mCameraId and isTorchOn
     * becomes true. Below API 23 the legacy pair turnOnFlashLight2 and turnOffFlashLIght2 is used.
     */
    fun setOnOffFlashLight() {
        if (isTorchOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                turnOffFlashLight()
            } else {
                turnOffFlashLIght2()
            }

            isTorchOn = false
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                turnOnFlashLight()
            } else {
                turnOnFlashLight2()
            }


            isTorchOn = true
        }
    }

    override fun setOnClickMainItems(position: Int) {

    }

    /**
     * Sends a command to the tapped device. It passes the uid stored under "uid", that row's
     * macAddress as the target, the command "flashlight" with value "1", and the localized
     * flashlight label.
     */
    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {
        val uid = SharedPreferencesUtils.getText(requireActivity(), "uid")
        val remoteMacAddress = model.macAddress
        val cmdName = requireActivity().resources.getString(R.string.flashlight)
        sendRemoteNotifications(uid, remoteMacAddress, "flashlight", "1", cmdName)
    }


    /**
     * Parses the "devicedata" JSON array from shared preferences into DeviceInfo rows tagged with
     * buttonName. Any parse error or missing key is caught and printed, and the recycler view then
     * keeps its previous adapter.
     */
    fun loadAllData(recyclerView: RecyclerView, buttonName: String) {
        try {
            val devicesList = ArrayList<DeviceInfo>()
            val deviceData = JSONArray(
                activity?.let { SharedPreferencesUtils.getText(it, "devicedata") }
            )

            for (i in 0 until deviceData.length()) {
                val jsonObject = deviceData.getJSONObject(i)
                Log.d("Test", jsonObject.getString("devicename"))
                val buildDevice = Build.DEVICE
                val buildModel = Build.MODEL
                // These local device values are only logged; the filters below compare against
                // Build.MODEL alone.
                val macAddress = (requireActivity() as BaseActivity).getMacAddres()
                val remoteDeviceFromJSON = jsonObject.getString("model")
                val remoteMacAddFromJson = jsonObject.getString("mac_address")
                val deviceModelOwn = Settings.Global.getString(requireActivity().contentResolver, Settings.Global.DEVICE_NAME)
                Log.e("remoteDeviceFromJSON", "" + remoteDeviceFromJSON)
                Log.e("deviceModelOwn", "" + deviceModelOwn)
                Log.e("buildDevice", "" + buildDevice)
                Log.e("buildModel", "" + buildModel)
                Log.e("MAC", "" + macAddress)
                // Skips an entry whose model equals this device's Build.MODEL.
                if (remoteDeviceFromJSON == buildModel) {
                    Log.e("TAGSS", "Own Data Do not Load")
                } else {
                    // Also skips entries whose mac_address is empty or contains a colon. For
                    // example, model "X" with mac_address "abc123" on a device whose Build.MODEL
                    // is "Y" passes both checks and becomes a row.
                    if (remoteMacAddFromJson.contains(":") || remoteMacAddFromJson.isEmpty()) {
                        Log.e("TAGSS", "Own Data Do not Load")
                    } else {
                        val devicename = jsonObject.getString("devicename")
                        val model = jsonObject.getString("model")
                        val token = jsonObject.getString("token")
                        val latitude = jsonObject.getString("latitude")
                        val longitude = jsonObject.getString("longitude")
                        val mac_address = jsonObject.getString("mac_address")
                        devicesList.add(DeviceInfo(devicename, model, token, latitude, longitude, mac_address, buttonName))
                    }
                }
            }
            // When the fragment is detached, activity is null, so the adapter is null and the list
            // is cleared.
            val adapter = activity?.let {
                DevicesAdapter(it, devicesList, this)
            }
            recyclerView.adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * On API 23+ registers a TorchCallback that copies changes for camera id "0" into isTorchOn
     * and the labels; any other camera id only resets isTorchOn to false. onCreateView ignores the
     * returned Boolean.
     */
    fun setTorchCallback(): Boolean {
        var isTorchEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tc = object : CameraManager.TorchCallback() {
                override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                    super.onTorchModeChanged(cameraId, enabled)
                    if (cameraId.equals("0", ignoreCase = true)) {
                        if (!enabled) { // Torch Off
                            isTorchEnabled = false
                            isTorchOn = false
                            setTorchOff()
                        } else { // Torch On
                            isTorchEnabled = true
                            isTorchOn = true
                            setTorchOn()
                        }
                    } else {
                        isTorchEnabled = false
                        isTorchOn = false
                    }
                }
            }
            // Looper.myLooper()!! needs a thread with a looper, which the main thread running
            // onCreateView has. Callbacks are dispatched through this handler, and its own message
            // callback only logs.
            mCameraManager!!.registerTorchCallback(tc!!, Handler(Looper.myLooper()!!) { msg ->
                Log.d("TAG", "handleMessage: $msg")
                true
            })
        }
        return isTorchEnabled
    }

    /**
     * Without this, a callback from an earlier view would keep writing into a stale binding.
     */
    override fun onDestroyView() {
        // onCreateView registers a new callback each time.
        tc?.let { mCameraManager?.unregisterTorchCallback(it) }
        super.onDestroyView()
    }

    /**
     * On API 23+ turns on torch mode for mCameraId and does nothing when the id or manager is
     * null. setTorchOn runs after the branch unless an exception is thrown, in which case the
     * exception is printed.
     */
    fun turnOnFlashLight() { // API 23 and above use the camera2 torch mode
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCameraId?.let { mCameraManager?.setTorchMode(it, true) }
            } else {
                try {
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera?.parameters = parameters
                    camera?.startPreview()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setTorchOn()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the default camera, sets FLASH_MODE_TORCH and starts the preview to light the flash.
     * The camera stays in cam until turnOffFlashLIght2 releases it, and the labels change only
     * when the flash feature is present.
     */
    fun turnOnFlashLight2() {
        try {
            if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                cam = Camera.open()
                val p = cam?.parameters
                p?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                cam?.parameters = p
                cam?.startPreview()
                setTorchOn()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the preview, releases the camera and clears cam so the next turn-on can open it again;
     * when cam is already null the first two calls do nothing.
     */
    fun turnOffFlashLIght2() {
        try {
            if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                cam?.stopPreview()
                cam?.release()
                cam = null
                setTorchOff()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * camera2 counterpart of turnOnFlashLight: turns off torch mode for mCameraId, then sets the
     * labels to off.
     */
    fun turnOffFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mCameraId?.let { mCameraManager?.setTorchMode(it, false) } else {
                try {
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    camera?.parameters = parameters
                    camera?.stopPreview()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setTorchOff()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from the toggle paths and from the torch callback, so the labels follow either
     * source.
     */
    fun setTorchOn() {
        binding.tvFlashText.text = getString(R.string.flash_on)
        binding.tvActivate.text = getString(R.string.on)
    }

    fun setTorchOff() {
        binding.tvFlashText.text = getString(R.string.flash_off)
        binding.tvActivate.text = getString(R.string.off)
    }

}
