/*
 * Shows the phone's battery temperature and charge and switches the camera torch on and off.
 * onCreate shows the banner, reads the battery once, finds the flash and the first camera id,
 * registers a battery receiver, and on API 23 and up registers a torch callback.
 * setFlashLightOnoff lights the torch and wires the flash button only when the launching intent
 * has extras. On API 23 and up the torch goes through CameraManager.setTorchMode, and the torch
 * callback keeps isTorchOn and the icon in step with the system state. Below that, the legacy
 * Camera held in cam is opened and released. Pressing back turns the torch off and returns to
 * MainActivity.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityRemoteFlashLightBinding

class RemoteFlashLightActivity : BaseActivity() {

    private var isFlashAvailable: Boolean? = null
    private var camera: Camera? = null
    private var isTorchOn = false
    private var cam: Camera? = null
    private var mCameraManager: CameraManager? = null
    private var mCameraId: String? = null
    private var mTorchCallback: CameraManager.TorchCallback? = null
    /**
     * Last one-shot battery reading as a percentage, or -1 when the broadcast lacked a usable
     * level or scale.
     */
    var level = 0
    /**
     * Stays registered from setFlashLightOnoff until onDestroy, so temperature and level refresh
     * on every battery change.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2 °C.
            val temperature: Float = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat() / 10
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // For example, level 45 and scale 100 give 0.45, shown as "45%".
            val batteryPct = level / scale.toFloat()
            binding.tvPhoneTempValue.text = "$temperature °C"
            binding.tvBatteryLevelValue.text = "${(batteryPct * 100).toInt()}%"
        }
    }
    lateinit var binding: ActivityRemoteFlashLightBinding
    private var parameters: Camera.Parameters? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoteFlashLightBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bannerAds(binding.banner)

        getBatteryPercentage()
        initCameraData()
        setFlashLightOnoff()
        setTorchCallback()
    }

    fun setFlashLightOnoff() {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registered on every call and unregistered once in onDestroy.
        registerReceiver(mBroadcastReceiver, ifilter)
        val bundle = this.intent.extras
        if (bundle != null) {
            // Lights the torch as soon as the screen opens, without changing isTorchOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) turnOnFlashLight() else turnOnFlashLight2()

            binding.ivFlash.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Relies on initCameraData having set isFlashAvailable first. The dialog does
                    // not block, so the toggle below still runs.
                    checkFlashAvailable(isFlashAvailable!!)
                    turnOnOffFlashLight()
                }
            })
        }
    }

    private fun turnOnOffFlashLight() {
        // isTorchOn picks the direction. The torch callback can also change it when the torch is
        // switched elsewhere.
        if (!isTorchOn) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                turnOnFlashLight()
            } else {
                turnOnFlashLight2()
            }
            isTorchOn = true
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                turnOffFlashLight()
            } else {
                turnOffFlashLIght2()
            }
            isTorchOn = false
        }
    }

    fun initCameraData() {
        // Keeps the screen on for as long as this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isFlashAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
            try {
                // Only the first listed camera is used, and it is the one setTorchMode addresses.
                mCameraId = mCameraManager!!.cameraIdList[0]
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
        }
    }

    fun checkFlashAvailable(isFlash: Boolean) {
        // When there is no flash, the OK button leaves for MainActivity and closes this screen.
        if (!isFlash) {
            val alert: AlertDialog = AlertDialog.Builder(this).create()
            alert.setTitle(getString(R.string.error_header))
            alert.setMessage(getString(R.string.error_text))
            alert.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.OK)
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            alert.show()
        }
    }

    private fun getBatteryPercentage() {
        val receiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last broadcast
                // right away. The receiver removes itself after that one reading.
                context.unregisterReceiver(this)
                val rawLevel: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                this@RemoteFlashLightActivity.level = -1
                // Guards against missing extras (-1) and a zero scale. For example, raw 45 with
                // scale 100 gives 45, and a missing level leaves -1, shown as "-1%".
                if (rawLevel >= 0 && scale > 0) {
                    this@RemoteFlashLightActivity.level = rawLevel * 100 / scale
                }
                binding.tvBatteryLevelValue.text = this@RemoteFlashLightActivity.level.toString() + "%"
            }
        }
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        registerReceiver(receiver, filter)
    }

    @SuppressLint("HandlerLeak")
    fun setTorchCallback(): Boolean {
        var isTorchCallback = false
        // this method is only for API level 23 or more
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mTorchCallback = object : CameraManager.TorchCallback() {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                    super.onTorchModeChanged(cameraId, enabled)
                    // Only camera id "0" updates the icon. An event for any other id just clears
                    // isTorchOn and the flag.
                    if (cameraId.equals("0", ignoreCase = true)) {
                        isTorchCallback = if (!enabled) {
                            isTorchOn = false
                            setTorchOff()
                            false
                        } else {
                            isTorchOn = true
                            setTorchOn()
                            true
                        }
                    } else {
                        isTorchCallback = false
                        isTorchOn = false
                    }
                }
            }
            // Events arrive on the looper of the calling thread, which is the main thread when
            // called from onCreate. The Handler.Callback only logs messages.
            mCameraManager!!.registerTorchCallback(mTorchCallback!!, Handler(Looper.myLooper()!!, Handler.Callback { msg: Message ->
                Log.d("TAG", "handleMessage: $msg")
                true
            }))
        }
        // Reflects only callbacks that ran before this line. Later events update the captured
        // variable but not this result.
        return isTorchCallback
    }

    fun turnOnFlashLight() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (mCameraId != null)
                    mCameraManager?.setTorchMode(mCameraId!!, true)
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

    fun turnOnFlashLight2() {
        try {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // Holds the opened camera in cam until turnOffFlashLIght2 releases it. The torch
                // mode takes effect once the preview starts.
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

    fun turnOffFlashLIght2() {
        try {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                cam?.stopPreview()
                // Releasing and nulling cam lets the next Camera.open succeed.
                cam?.release()
                cam = null
                setTorchOff()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun turnOffFlashLight() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (mCameraId != null) mCameraManager?.setTorchMode(mCameraId!!, false)
            } else {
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

    fun setTorchOn() {
        binding.ivFlash.setImageResource(R.drawable.ic_flash_on)
    }

    fun setTorchOff() {
        binding.ivFlash.setImageResource(R.drawable.ic_flash_off)
    }

    override fun onBackPressed() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Turns the torch off before returning to MainActivity so it does not stay lit.
            turnOffFlashLight()
        } else {
            turnOffFlashLIght2()
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        unregisterReceiver(mBroadcastReceiver)
        // Only registered on API 23 and up, hence the null check.
        mTorchCallback?.let { mCameraManager?.unregisterTorchCallback(it) }
        super.onDestroy()
    }
}
