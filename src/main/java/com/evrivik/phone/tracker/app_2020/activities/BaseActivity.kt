/*
 * Base activity for the app's screens, covering ads, runtime permissions, device admin, battery
 * and vendor auto-start prompts, consent for the tracking service, and small utilities. On
 * creation it builds the vendor settings intent list and the reusable notification dialog, applies
 * the first-run sign-out or state reset, and stores the messaging token in preferences. Setup
 * prompts share the preference keys "power", "notification" and "skipProtectedAppCheck".
 * setPowerManagerDialog leads to checkBatteryDialog, setOverLayPermissions or notificationDialog,
 * and each of these can end in notificationDialog. Callers must assign mDevicePolicyManager and
 * mDeviceAdminSample before the admin checks, call setFragment before navigating with loadwithAds,
 * and call requestNewInterstitial before loadwithAds can show an ad.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.airbnb.lottie.LottieAnimationView
import com.developer.kalert.KAlertDialog
import com.developer.kalert.ProgressHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.application_class.OpenAppManager
import com.evrivik.phone.tracker.app_2020.interfaces.PermissionCallBack
import com.evrivik.phone.tracker.app_2020.receiver.BootReceiver
import com.evrivik.phone.tracker.app_2020.receiver.UpdateGpsLocation
import com.evrivik.phone.tracker.app_2020.services.CustomService
import com.evrivik.phone.tracker.app_2020.services.GPSLocationFinder
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.evrivik.phone.tracker.app_2020.utils.SqliteDbHelper
import com.evrivik.phone.tracker.app_2020.utils.AppConstants
import com.evrivik.phone.tracker.app_2020.utils.WebAPI

import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Abstract, so each screen extends it and inherits the shared setup; fields marked lateinit throw
 * UninitializedPropertyAccessException if a method reads them before they are assigned.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * A loaded ad waiting to be shown: requestNewInterstitial sets it on success and clears it on
     * failure, and loadwithAds clears it once the ad shows, so a non-null value means an ad is
     * ready.
     */
    var interstitial: InterstitialAd? = null
    /**
     * Set by checkPermission(Array, PermissionCallBack), and onRequestPermissionsResult reports to
     * it later, so the array form must run before any matching result arrives.
     */
    lateinit var callBackPermission: PermissionCallBack
    /**
     * Rebuilt on each alertDilaog call, so every loadwithAds call shows a fresh progress dialog.
     */
    lateinit var pDialog: KAlertDialog
    /**
     * Assigned only in checkBatteryDialog; the dismiss calls in setPowerManagerDialog and
     * checkBatteryDialog need it built first.
     */
    lateinit var bateryAlertDialog: android.app.AlertDialog
    /**
     * Created once in onCreate; notificationDialog sets its texts and listeners again each time it
     * is shown.
     */
    lateinit var notificationDailog: KAlertDialog
    /**
     * Request code sent with the add-admin screen in requestAdmin; the system returns it with that
     * screen's result.
     */
    val REQUEST_ADMIN_CODE = 15

    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    var REQUEST_PERMISSION_REULT_CODE = 999
    val DRAW_OVER_OTHER_APP_PERMISSION = 2084
    val UPDATE_DATE_ACTION = "update_date"

    /**
     * Admin component tested by isDeviceAdmin and sent in requestAdmin; it must be assigned before
     * either runs.
     */
    internal lateinit var mDeviceAdminSample: ComponentName
    /**
     * Built in onCreate; getDeviceLat and getDeviceLongi read coordinates through it.
     */
    var mLocationFinder: GPSLocationFinder? = null
    // Set at construction: fragments that super.onCreate restores (MainFragment) already ask
    // for the user.
    var mFirebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    var isShowNB: Boolean = false

    /**
     * Paired with mDeviceAdminSample; isDeviceAdmin and requestAdmin query it directly.
     */
    internal lateinit var mDevicePolicyManager: DevicePolicyManager
    lateinit var curentFragment: Fragment
    /**
     * Assigned by setFragment; the fragment-ID form of loadwithAds navigates with it.
     */
    lateinit var navController: NavController


    //notification variables
    var mServiceRunning: Boolean = false
    /**
     * Mirrors the "notification" preference, reread at the same points as mServiceRunning.
     */
    var mIsNotification: Boolean = false
    /**
     * Both alarm fields are assigned in updateGpsTracking.
     */
    private var mAlarmManager: AlarmManager? = null
    private lateinit var mAlarmIntent: PendingIntent
    var isUpdateDataReg: Boolean = false
    var mRingtone: Ringtone? = null
    var mSqliteDbHelper: SqliteDbHelper? = null
    var mIsNever: Boolean = false

    lateinit var adRequest: AdRequest
    var adView: AdView? = null

    /**
     * Built in onCreate and scanned in order by setOverLayPermissions and startPowerSaverIntent,
     * where the first entry that resolves on the device wins, so the order sets the priority
     * between alternative screens.
     */
    private lateinit var powerManagerArray: Array<Intent>

    private var isHome: Boolean = false
    private var mPlayer: MediaPlayer? = null
    private var mAlertDialog: androidx.appcompat.app.AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The finder is built before any getDeviceLat or getDeviceLongi call can reach it.
        mLocationFinder = GPSLocationFinder(this)

        // Built here so that notificationDialog only has to configure and show it.
        notificationDailog = KAlertDialog(this, KAlertDialog.WARNING_TYPE)

        // vendor screens for auto start / protected apps
        powerManagerArray = arrayOf(
            // Xiaomi
            Intent().setComponent(
                ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
            ),
            // LeTV
            Intent().setComponent(
                ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity"
                )
            ),
            // Huawei
            Intent().setComponent(
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"
                )
            ),
            Intent().setComponent(
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                )
            ),
            Intent().setComponent(
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                )
            ),
            // Oppo
            Intent().setComponent(
                ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                )
            ),
            Intent().setComponent(
                ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity"
                )
            ),
            Intent().setComponent(
                ComponentName(
                    "com.oppo.safe",
                    "com.oppo.safe.permission.startup.StartupAppListActivity"
                )
            ),
            // vivo / iQOO
            Intent().setComponent(
                ComponentName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
                )
            ),
            Intent().setComponent(
                ComponentName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"
                )
            ),
            Intent().setComponent(
                ComponentName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                )
            ),
            // Samsung
            Intent().setComponent(
                ComponentName(
                    "com.samsung.android.lool",
                    "com.samsung.android.sm.ui.battery.BatteryActivity"
                )
            ),
            // Htc
            Intent().setComponent(
                ComponentName(
                    "com.htc.pitroad",
                    "com.htc.pitroad.landingpage.activity.LandingPageActivity"
                )
            ),
            // Asus
            Intent().setComponent(
                ComponentName(
                    "com.asus.mobilemanager",
                    "com.asus.mobilemanager.MainActivity"
                )
            ),
            // Transsion / itel
            Intent().setComponent(
                ComponentName(
                    "com.transsion.phonemanager",
                    "com.itel.autobootmanager.activity.AutoBootMgrActivity"
                )
            )
        )


        // When the "isFirst" preference reads false, any signed-in user is signed out. Otherwise
        // the two SQLite state flags are reset to 0.
        if (!SharedPreferencesUtils.getBool(this, "isFirst")) {
            FirebaseAuth.getInstance().signOut()

    } else {
        // This local value shadows the mSqliteDbHelper field, so the field keeps its current value
        // here.
        val mSqliteDbHelper =SqliteDbHelper(this)
        mSqliteDbHelper.changeState("isTouch", 0)
        mSqliteDbHelper.changeState("isActivityOnce", 0)
    }
    // The token arrives asynchronously, so "deviceToken" may still hold an older value while this
    // activity is already running.
    val firebaseMessaging = FirebaseMessaging.getInstance()
    firebaseMessaging.token.addOnCompleteListener(object : OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            // On failure nothing is written, and any previously saved "deviceToken" stays as it
            // is.
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return
            }

            // Get new FCM registration token
            val token = task.result
            SharedPreferencesUtils.saveData(this@BaseActivity, "deviceToken", token)
        }
    })

    // Snapshot taken once at creation; the setup prompts read CustomService.isRunning again before
    // they decide.
    mServiceRunning = CustomService.isRunning
}

    /**
     * Reports whether FirebaseAuth currently has a signed-in user, logging that user first.
     */
    fun checkLoggedIn(): Boolean {
        Log.e("", "" + mFirebaseAuth.currentUser)
        return mFirebaseAuth.currentUser != null
    }

    /**
     * Does nothing when no user is signed in; otherwise fetches the device list for the stored
     * "uid".
     */
    fun loadData() {
        if (checkLoggedIn()) {
            Log.e("UIDUSER", "" + SharedPreferencesUtils.getText(this, "uid"))
            getDevicesRegistered(SharedPreferencesUtils.getText(this, "uid").toString())
        }
    }

    /**
     * Starts a banner request unless one is already loading, in which case the banner is hidden.
     * The listener then shows the banner when an ad arrives and hides it on failure, so a banner
     * with no ad takes up no space.
     */
    fun bannerAds(adViewBanner: AdView) {
        if (!adViewBanner.isLoading) {
            adRequest = AdRequest.Builder().build()
            adViewBanner.loadAd(adRequest)
        } else {
            adViewBanner.visibility = View.GONE
        }
        adViewBanner.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adViewBanner.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adViewBanner.visibility = View.GONE
            }
        }
    }

    /**
     * The layout must host a NavHostFragment at R.id.container, because the !! throws when the
     * lookup returns null.
     */
    fun setFragment(fragmentID: Int) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment?
        navController = navHostFragment?.navController!!
    }

    /**
     * Loads asynchronously with the unit ID from R.string.interstitial. The field becomes the new
     * ad on success and null on failure, which makes loadwithAds navigate without an ad.
     */
    fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,
            getString(R.string.interstitial),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitial = ad
                    Log.i("TAG", "onAdLoaded")
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {

                    Log.i("TAG", adError.message)
                    interstitial = null
                }
            }
        )
    }

    /**
     * Only builds the dialog: a progress spinner with a fixed bar color and the wait text, not
     * cancelable. Callers show it.
     */
    fun alertDilaog() {
        pDialog = KAlertDialog(this, KAlertDialog.PROGRESS_TYPE)
        val progressHelper: ProgressHelper = pDialog.progressHelper
        progressHelper.barColor = Color.parseColor("#5395E2")
        pDialog.setTitleText(getString(R.string.wait_text))
        pDialog.setCancelable(false)
    }

    /**
     * Shows the wait dialog, and after 2000 ms either plays the interstitial or starts the target
     * activity at once. With an ad ready the order is: show, set the shared flag, then start the
     * activity and reload after dismissal; if showing fails the activity still starts. The Intent
     * is built from the class of activity, so a new instance of that screen is launched.
     */
    fun loadwithAds(context: Context, activity: Activity) {
        alertDilaog()
        pDialog.show()
        pDialog.setCancelable(false)
        val intent = Intent(context, activity.javaClass)
        // The 2000 ms delay on the main looper keeps the wait dialog visible before the ad or the
        // next screen appears.
        Handler(Looper.getMainLooper()).postDelayed({
            pDialog.dismiss()
            if (interstitial != null) {
                interstitial?.show(this@BaseActivity)

                // The shared flag stays true from just before the ad shows until it is dismissed or
                // fails to show.
                OpenAppManager.setIntertitalLoaded(true)
                interstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        context.startActivity(intent)
                        OpenAppManager.setIntertitalLoaded(false)
                    }

                    // Cleared as soon as the ad shows, so a second call made before the reload
                    // completes goes straight to the activity.
                    override fun onAdShowedFullScreenContent() {
                        interstitial = null
                    }

                    // The next screen starts only after the ad is closed, so the ad is not covered
                    // by it.
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()

                        context.startActivity(intent)

                        OpenAppManager.setIntertitalLoaded(false)
                        requestNewInterstitial()
                    }
                }


            } else {
                context.startActivity(intent)
            }
        }, 2000)

    }

    /**
     * Same flow as the other overload but navigates within the NavHost. Here navigation happens as
     * soon as the ad shows, so the destination is already in place when the ad closes, and
     * dismissal only resets the flag and preloads the next ad.
     */
    fun loadwithAds(fragmentID: Int) {
        alertDilaog()
        pDialog.show()
        pDialog.setCancelable(false)
        Handler(Looper.getMainLooper()).postDelayed({
            pDialog.dismiss()
            if (interstitial != null) {
                interstitial?.show(this@BaseActivity)

                OpenAppManager.setIntertitalLoaded(true)
                interstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        navController.navigate(fragmentID)
                        OpenAppManager.setIntertitalLoaded(false)

                    }

                    override fun onAdShowedFullScreenContent() {

                        // Cleared at show time for the same reason as in the other overload;
                        // navigating here puts the destination behind the full-screen ad.
                        interstitial = null
                        navController.navigate(fragmentID)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()

                        OpenAppManager.setIntertitalLoaded(false)
                        requestNewInterstitial()
                    }
                }


            } else {

                navController.navigate(fragmentID)
            }
        }, 2000)

    }

    /**
     * Builds a fresh Retrofit 1 RestAdapter for AppConstants.ROOT_URL on each call and asks for
     * the devices of the given id. The reply is handled in callbacks that run later.
     */
    fun getDevicesRegistered(id: String) {
        val restAdapter = RestAdapter.Builder()
            .setEndpoint(AppConstants.ROOT_URL)
            .build()
        val webAPI = restAdapter.create(WebAPI::class.java)
        webAPI.getAllDevices(id, object : Callback<Response> {
            override fun success(o: Response, response: Response) {
                try {
                    // Reads the raw body as text; only its first line is kept, so a body spread
                    // over several lines is cut off after the first line break.
                    val reader = BufferedReader(InputStreamReader(o.body.`in`()))
                    // On an empty body readLine returns null, which fails the non-null String
                    // type; the catch below logs it and "devicedata" keeps its old value.
                    val line: String = reader.readLine()
                    Log.d("Test", "device: $line")
                    SharedPreferencesUtils.saveData(this@BaseActivity, "devicedata", line)
                } catch (e: Exception) {
                    Log.d("Test", "error: " + e.message)
                    e.printStackTrace()
                }
            }

            // Network or HTTP errors are only logged, and the stored "devicedata" is left as it
            // was.
            override fun failure(error: RetrofitError) {
                Log.d("Test", error.toString())
            }
        })
    }

    /**
     * Returns the Settings.Secure ANDROID_ID value, or an empty string if reading it throws.
     */
    fun getMacAddres(): String {
        try {
            return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * Returns the latitude as text when the finder reports that location can be read. Otherwise
     * latitude stays null and toString gives the four-letter text "null", which callers receive
     * instead of a number.
     */
    fun getDeviceLat(): String {
        var canDoInitialRun: Boolean? = null
        var latitude: String? = null
        if (mLocationFinder != null) canDoInitialRun = mLocationFinder?.canGetDeviceLocation()
        if (canDoInitialRun!!) {
            Log.d("Test", "lat: " + mLocationFinder!!.getDeviceLatitude())
            Log.d("Test", "long: " + mLocationFinder!!.getDeviceLongitude())
            latitude = mLocationFinder!!.getDeviceLatitude().toString()
        }
        return latitude.toString()
    }

    /**
     * Mirrors getDeviceLat for longitude and logs both coordinates the same way; the "null" text
     * case is the same.
     */
    fun getDeviceLongi(): String {
        var canDoInitialRun: Boolean? = null
        var longitude: String? = null
        if (mLocationFinder != null) canDoInitialRun = mLocationFinder?.canGetDeviceLocation()
        if (canDoInitialRun!!) {
            Log.d("Test", "lat: " + mLocationFinder!!.getDeviceLatitude())
            Log.d("Test", "long: " + mLocationFinder!!.getDeviceLongitude())
            longitude = mLocationFinder!!.getDeviceLongitude().toString()


        }
        return longitude.toString()
    }


    /**
     * Shows an exit dialog that the back key or an outside tap cannot close. OK calls
     * finishAffinity, which closes every activity in this task, and Cancel only dismisses the
     * dialog. If building the dialog throws, "skipProtectedAppCheck" is set to false.
     */
    open fun open_exit_panel() {
        try {


            val alert = AlertDialog.Builder(this)
            @SuppressLint("InflateParams") val v = layoutInflater.inflate(R.layout.dialog_exit, null)
            val btn_ok = v.findViewById<Button>(R.id.btn_ok)
            val btn_cancel = v.findViewById<Button>(R.id.btn_cancel)

            val nativview:FrameLayout=v.findViewById(R.id.adnative)
            // The native ad loads asynchronously into this frame, so the dialog appears first and
            // the ad fills in when it arrives, or the frame hides on failure.
            NativeAdd(this,nativview)
            alert.setView(v)
            val dialog = alert.create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            btn_ok.setOnClickListener {
                dialog.dismiss()

                finishAffinity()
            }
            btn_cancel.setOnClickListener { dialog.dismiss() }
        } catch (ex: Exception) {
            SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", false)
            ex.printStackTrace()
        }

    }

    /**
     * Saves the callback and tests each permission. If any is missing, the whole array is
     * requested again with code 999; if all are held, grantFullPermissions runs at once. Example:
     * FINE held and COARSE missing leads to a request for both, with the answer going to
     * onRequestPermissionsResult.
     */
    open fun checkPermission(permissions: Array<String>, callback: PermissionCallBack) {
        callBackPermission = callback
        var granted = true
        for (p in permissions) {
            if (!checkPermission(p)) granted = false
        }
        if (!granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, PER_LOCATION_BACK)
                ActivityCompat.requestPermissions(
                    this, permissions, REQUEST_PERMISSION_REULT_CODE
                );
            } else {
                ActivityCompat.requestPermissions(
                    this, permissions, REQUEST_PERMISSION_REULT_CODE
                );
            }
        } else {
            callback.grantFullPermissions()
        }
    }

    /**
     * Ignores other request codes and empty results; an empty result is what an interrupted
     * request delivers. Then exactly one of the two callbacks runs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (!(requestCode == REQUEST_PERMISSION_REULT_CODE && grantResults.size > 0)) {
            return
        }
        var granted = true
        // A single denial turns the result false: results [GRANTED, DENIED] give false, so
        // permissionNotGranted is called.
        for (g in grantResults) granted = granted && g == PackageManager.PERMISSION_GRANTED
        if (granted) {
            callBackPermission.grantFullPermissions()
        } else {
            callBackPermission.permissionNotGranted()
        }
    }

    /**
     * Shows a short toast with the permission message; subclasses may override it.
     */
    open fun errorRequestPermission() {
        Toast.makeText(this, R.string.permission_message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Checks one permission against this context. A null argument throws through the !!, so
     * callers must pass a real permission name.
     */
    open fun checkPermission(permission: String?): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission!!
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * isAppRunning lives on the companion, so every instance and any other class share one value.
     */
    companion object {
        var isAppRunning: Boolean = false
        const val PER_LOCATION_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION
        const val PER_LOCATION_FINE = Manifest.permission.ACCESS_FINE_LOCATION

        /**
         * The annotation makes lint flag uses of this constant on API levels below 29.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        const val PER_LOCATION_BACK = Manifest.permission.ACCESS_BACKGROUND_LOCATION

        const val PER_CAMERA = Manifest.permission.CAMERA
    }

    //activate device manager
    fun activateAdmin() {
        // Requests admin only while the "isAdminFeature" preference is false and admin is not yet
        // active. Any exception, including unassigned lateinit fields, is caught and only printed.
        try {
            if (!SharedPreferencesUtils.getBool(this, "isAdminFeature")) {
                if (!isDeviceAdmin()) {
                    requestAdmin();
                }
            } else {
                Log.e("TAGS", "PRMISSION GRANTEED")
            }
        } catch (ex: Exception) {
            ex.printStackTrace();
        }
    }

    //check whether the device admin is active
    fun isDeviceAdmin(): Boolean {
        // Asks DevicePolicyManager directly. Unlike activateAdmin and requestAdmin, this method
        // has no try, so unassigned admin fields throw out to the caller.
        var isActive = false;
        if (mDevicePolicyManager.isAdminActive(mDeviceAdminSample)) {
            isActive = true;
            Log.d("Test", "true")
        } else {
            Log.d("Test", "false")
            isActive = false;
            Log.d("Test", "false")
        }
        return isActive;
    }

    //request adminstrative permission
    fun requestAdmin() {
        // Checks again before opening the system add-admin screen for the component, so an already
        // active admin never sees the prompt; the result comes back with REQUEST_ADMIN_CODE.
        try {
            if (!mDevicePolicyManager.isAdminActive(mDeviceAdminSample)) {
                val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
                startActivityForResult(intent, REQUEST_ADMIN_CODE);
            }
        } catch (ex: Exception) {
            ex.printStackTrace();
        }

    }

    /**
     * Picks the next setup prompt. Admin active and "power" false: open the battery dialog, or
     * dismiss it if the user has already tapped Allow. Admin active and "power" true: show
     * notificationDialog unless the preference is on and the service is running. Admin inactive:
     * go to the vendor auto-start screens instead.
     */
    fun setPowerManagerDialog() {
        if (isDeviceAdmin()) {
            if (!SharedPreferencesUtils.getBool(this, "power")) {
                // Set by the battery dialog's Allow button; on a later pass the dialog is
                // dismissed rather than shown again.
                if (isDialogShowOnce) {

                    Log.e("TAGSSGG", "IS CHECJJJJ")
                    bateryAlertDialog.dismiss()
                } else
                    checkBatteryDialog()
            } else {
                mIsNotification = SharedPreferencesUtils.getBool(this, "notification")
                mServiceRunning = CustomService.isRunning
                if (mIsNotification && mServiceRunning) {
                    Log.e("TAGS", "NO TAskssss")

                } else
                    notificationDialog();
            }

        } else {
            setOverLayPermissions();
            Log.e("TAGS", "GO WITH THE FLOW");
        }
    }

    /**
     * Becomes true when setOverLayPermissions finds a vendor screen that resolves on this device.
     */
    var isMatchAny: Boolean = false
    var isDialogShowOnce: Boolean = false;
    /**
     * Stops at the first vendor screen that resolves. If "power" is still false it opens that
     * screen, records "power" as true and runs the notification check. Either way the loop ends at
     * that match. Example: on a device where only the Samsung battery screen resolves, the earlier
     * entries are skipped and that screen opens. Afterwards BootReceiver is enabled if it is not
     * already.
     */
    fun setOverLayPermissions() {
        for (intent in powerManagerArray) {
            if (packageManager.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) == null
            ) continue
            if (!SharedPreferencesUtils.getBool(this, "power")) {

                try {
                    startActivity(intent)
                } catch (ee: Exception) {
                    ee.printStackTrace()
                }
                // Saved even when startActivity threw, so each device gets this vendor screen
                // opened at most once.
                SharedPreferencesUtils.saveData(this, "power", true)
                mIsNotification = SharedPreferencesUtils.getBool(this, "notification")
                mServiceRunning = CustomService.isRunning
                if (mIsNotification && mServiceRunning) {
                    Log.e("TAGS", "NO TAskssss")

                } else
                    notificationDialog();

            }
            isMatchAny = true
            break
        }

        // The receiver is enabled whether or not a vendor screen matched; DONT_KILL_APP keeps the
        // app's process running while the component state changes.
        val receiver=ComponentName(application.packageName, BootReceiver::class.java.name)
        val pm: PackageManager = packageManager
        // Only writes the setting when it is not already explicitly enabled, so repeat calls
        // change nothing.
        if (pm.getComponentEnabledSetting(receiver) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }

    }


    /**
     * Finds the first vendor screen that can handle the intent and explains it in a dialog the
     * user cannot cancel. Allow opens the screen only when the checkbox is ticked; otherwise it
     * shows a toast. Every check change and every Allow tap writes "skipProtectedAppCheck", and
     * when nothing matches the key is set to true.
     */
    fun startPowerSaverIntent(context: Context) {
        var isDidntFindAny = true
        for (intent in powerManagerArray) {
            if (isCallable(context, intent)) {
                try {
                    val alert: AlertDialog.Builder = AlertDialog.Builder(context)
                    val v = layoutInflater.inflate(R.layout.alert_dialog_protected_permission, null)
                    val tvPhoneName = v.findViewById<TextView>(R.id.tv_ph_name)
                    val checkBox = v.findViewById<AppCompatCheckBox>(R.id.cb_check)
                    val btnAllow = v.findViewById<Button>(R.id.btn_allow)
                    tvPhoneName.isSelected = true
                    alert.setView(v)
                    val dialog: AlertDialog = alert.create()
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    // The manufacturer name from Build comes first, so on a Samsung phone the text
                    // reads "samsung" followed by the protected-apps string.
                    tvPhoneName.text = Build.MANUFACTURER +" "+this.getString(R.string.protected_apps);
                    // Each tick or untick saves the checkbox state at once, before Allow is
                    // tapped.
                    checkBox.setOnCheckedChangeListener { compoundButton, b ->
                        SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", b)

                    }
                    btnAllow.setOnClickListener {
                        if (checkBox.isChecked) {
                            SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", true)

                            context.startActivity(intent)
                            dialog.dismiss()
                        } else {
                            SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", false)
                            Toast.makeText(
                                this,
                                getString(R.string.check_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                } catch (ex: Exception) {
                    SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", false)
                    ex.printStackTrace()
                }
                // Counts as found even when the dialog threw, so only a device with no callable
                // screen reaches the fallback below.
                isDidntFindAny = false
                break
            } else {
                // Each non-matching entry before a match writes true; a later match's checkbox and
                // Allow handling can overwrite it.
                SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", true)
            }
        }
        if (isDidntFindAny) {
            SharedPreferencesUtils.saveData(this, "skipProtectedAppCheck", true)

        }

    }

    /**
     * True when at least one activity in the default category can handle the intent. A null
     * context or intent, or any exception from the query, gives false.
     */
    fun isCallable(context: Context?, intent: Intent?): Boolean {
        return try {
            if (intent == null || context == null) {
                false
            } else {
                val list: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                list.size > 0
            }
        } catch (ignored: java.lang.Exception) {
            false
        }
    }

    fun checkBatteryDialog() {

        // Read before the dialog branch, because the else path uses it to close a dialog left over
        // from an earlier call.
        val isPower = SharedPreferencesUtils.getBool(this, "power")
        // isBatteryOptimized is true only on API 23 and above while the app is not on the ignore
        // list. In that case the battery dialog is built and shown.
        if (isBatteryOptimized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val alert: AlertDialog.Builder = AlertDialog.Builder(this)
            val v = layoutInflater.inflate(R.layout.alert_battery_permission, null)
            val btnAllowPermission = v.findViewById<Button>(R.id.b_close)
            val gif_battery = v.findViewById<LottieAnimationView>(R.id.gif_battery)
            // The Allow button starts hidden and appears 6000 ms later through the animation
            // view's timing, so the animation can play before the user acts.
            btnAllowPermission.visibility = View.GONE
            alert.setView(v)
            bateryAlertDialog = alert.create()
            bateryAlertDialog.dismiss()
            bateryAlertDialog.setCanceledOnTouchOutside(false)
            bateryAlertDialog.show()
            // The MainActivity flag is true while this dialog is up, and the dismiss listener sets
            // it back to false.
            MainActivity.setDialogShow(true)
            gif_battery.postOnAnimationDelayed(Runnable {
                btnAllowPermission.visibility = View.VISIBLE
            }, 6000)
            bateryAlertDialog.setOnDismissListener {
                MainActivity.setDialogShow(false)
            }
            btnAllowPermission.setOnClickListener(View.OnClickListener {
                isDialogShowOnce = true
                bateryAlertDialog.dismiss()
                // Opens the system list of battery optimization exemptions, then records "power"
                // as true, so setPowerManagerDialog does not bring this dialog back.
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                startActivity(intent)
                SharedPreferencesUtils.saveData(this, "power", true)
                mIsNotification = SharedPreferencesUtils.getBool(this, "notification")
                mServiceRunning = CustomService.isRunning
                if (mIsNotification && mServiceRunning) {
                    Log.e("TAGS", "NO TAskssss")

                } else
                    notificationDialog();
                bateryAlertDialog.dismiss()
            })

        } else {
            // The app is already exempt or the OS is older: if "power" is set, close the dialog.
            // That needs bateryAlertDialog to have been built by an earlier call.
            if (isPower)
                bateryAlertDialog.dismiss()
        }

    }

    /**
     * Uses LocationManagerCompat so one call works across API levels.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Yes saves "notification" as true and starts CustomService, as a foreground service from API
     * 26. That service must then call startForeground within the system's time limit. Cancel stops
     * the service and saves false. Neither choice can be skipped with the back key, because the
     * dialog is not cancelable.
     */
    fun notificationDialog() {
        notificationDailog.setTitleText(getString(R.string.notif_header))
        notificationDailog.setContentText(getString(R.string.notif_text))
        notificationDailog.setConfirmText(resources.getString(R.string.yes))
        notificationDailog.setCancelable(false)

        notificationDailog.setConfirmClickListener {
            SharedPreferencesUtils.saveData(this, "notification", true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(
                Intent(
                    this,
                    CustomService::class.java
                )
            ) else
                startService(Intent(this, CustomService::class.java))
            notificationDailog.dismiss();
        }
        notificationDailog.setCancelClickListener {
            stopService(Intent(this, CustomService::class.java));
            SharedPreferencesUtils.saveData(this, "notification", false)

            notificationDailog.dismiss();


        }

        notificationDailog.show();
    }

    /**
     * Below API 23 there is no per-app battery exemption to check, so false is returned and the
     * battery dialog never appears there.
     */
    fun isBatteryOptimized(): Boolean {
        val powerManager = (applicationContext.getSystemService(Context.POWER_SERVICE)) as PowerManager
        val packageName = applicationContext.packageName
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            !powerManager.isIgnoringBatteryOptimizations(packageName)
        else {
            false
        }
    }


    /**
     * Inflates the native ad layout and loads an ad for the unit in R.string.nativead. On success
     * the views are bound and placed into the frame. removeAllViews first means repeat loads
     * replace the ad instead of stacking copies. On failure the frame is hidden. Any setup
     * exception is only logged.
     */
    open fun NativeAdd(activity: Activity,frameLayout: FrameLayout) {

        try {
            val adView = activity.layoutInflater.inflate(R.layout.ad_native, null) as NativeAdView
            val builder = AdLoader.Builder(activity, getString(R.string.nativead))
                .forNativeAd { nativeAd ->
                    try {
                        populateUnifiedNativeAdView(nativeAd, adView)


                        frameLayout.removeAllViews()
                        frameLayout.addView(adView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: LoadAdError) {
                        super.onAdFailedToLoad(errorCode)

                        try {

                            frameLayout.visibility=View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })

            val adLoader = builder.withNativeAdOptions(
                NativeAdOptions.Builder().apply {

                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                }.build()
            ).build()

            // Load ads here
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (ex: Exception) {
            Log.d("TAG", "UpdateNativeAds: $ex")
        }
    }

    /**
     * Finds each asset view by ID, fills the headline, body and call-to-action unconditionally,
     * and sets each optional asset by null checks. setNativeAd comes last and attaches the ad to
     * the filled view for the SDK's click and impression handling. An exception anywhere in this
     * method is only printed.
     */
    private fun populateUnifiedNativeAdView( nativeAd: NativeAd, adView: NativeAdView) {
        try{
        // Set the media view.
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser);

        // The headline and media content are guaranteed to be in every UnifiedNativeAd.

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)

        // A missing icon uses GONE so its space collapses. Missing price, store, rating or
        // advertiser use INVISIBLE, which keeps the layout from shifting.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }


        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    }

    //schedule the repeating GPS update alarm
    fun updateGpsTracking() {
        // Schedules a repeating RTC_WAKEUP broadcast to UpdateGpsLocation. It first fires at 08:30
        // today, keeping the current seconds, and then every 15,000,000 ms, which is 250 minutes
        // or 4 hours 10 minutes. Called at 14:00, the first time has already passed, so
        // AlarmManager fires it right away. Repeating alarms are inexact since API 19, so the
        // timing can drift. Request code 0 with the same Intent maps to the same PendingIntent
        // each time.
        mAlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

        mAlarmIntent = PendingIntent.getBroadcast(
            this, 0, Intent(
                this, UpdateGpsLocation::class.java
            ), 0
        )

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Only hour and minute are replaced, so the day stays today whatever time it is now.
        calendar[Calendar.HOUR_OF_DAY] = 8
        calendar[Calendar.MINUTE] = 30


        if (null != mAlarmManager) {
            mAlarmManager?.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                15000000,
                mAlarmIntent
            )
        }
    }

    fun getDate(): String {
        // Two-digit day, short month name in the default locale, a comma and a four-digit year,
        // formatted from the current device time.
        val date =
            SimpleDateFormat("dd MMM, yyyy").format(Date())
        Log.d("Test", " C DATE is  $date")
        return date
    }

    //for time capture
    fun getTime(): String {
        // Uses the 24-hour clock, so a quarter past two in the afternoon gives 14:15:00.
        val time =
            SimpleDateFormat("HH:mm:ss").format(Date())
        Log.d("Test", " C DATE is  $time")
        return time
    }
    fun shareApp() {
        try{
        // Sends plain text through the system chooser, with the app name as subject and a
        // recommendation message that ends with the store listing address built from this package
        // name. Any failure is only printed.
        val sharingIntent: Intent = Intent("android.intent.action.SEND")
        sharingIntent.setType("text/plain")
        sharingIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name))
        var shareMessage ="\nLet me recommend you this application\n\n";
        shareMessage=
            shareMessage + "https://play.google.com/store/apps/details?id=" + packageName + "\n\n"
        sharingIntent.putExtra("android.intent.extra.TEXT", shareMessage)
        startActivity(Intent.createChooser(sharingIntent, "Share via"))
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    }

    fun rateUs() {
        // Opens this package's store listing address with ACTION_VIEW, which goes to whichever app
        // handles that web address.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}
