/*
 * Hosts the app's home screen inside a navigation drawer, signs the user in and registers this
 * phone with the tracker server. onCreate wires the views, the device-policy handles, the
 * navigation host and the ads. It then stops the protection service when CustomService's
 * notification asked for it, arms GPS tracking, opens the sign-in dialog when no one is signed in
 * and asks for device admin. The sign-in chain runs Firebase sign-in, then addUser, then
 * regNewDevice, then loadData, and only then closes the dialog. The shared companion flag
 * isDialogShow keeps onResume and onActivityResult from stacking the power-manager set-up dialog.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityDrawerBinding
import com.evrivik.phone.tracker.app_2020.databinding.ActivityMainBinding
import com.evrivik.phone.tracker.app_2020.databinding.AlertDialogLoginBinding
import com.evrivik.phone.tracker.app_2020.receiver.AdminReceiver
import com.evrivik.phone.tracker.app_2020.services.CustomService
import com.evrivik.phone.tracker.app_2020.utils.AppConstants
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.evrivik.phone.tracker.app_2020.utils.WebAPI
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

import java.io.BufferedReader
import java.io.InputStreamReader

import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Home: the drawer around activity_main, whose NavHostFragment shows MainFragment and the screens
 * its cards open. It signs the user in, registers this phone and runs the protection set-up.
 */
class MainActivity : BaseActivity() {
    /**
     * Set once in onCreate; the whole window is the drawer, so this binding's root is what
     * setContentView receives.
     */
    lateinit var binding: ActivityDrawerBinding
    /**
     * Binds the drawer's first child, so the included layout must stay the drawer's first child or
     * the bind fails.
     */
    lateinit var mainBinding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDrawerBinding.inflate(layoutInflater)
        // activity_main is included in the drawer without an id of its own.
        mainBinding = ActivityMainBinding.bind(binding.drawerLayout.getChildAt(0))
        setContentView(binding.root)

        // Device-policy handles used by setUnInstallDialog and the admin checks; they must be set
        // before activateAdmin runs at the end of onCreate.
        mDevicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        mDeviceAdminSample = ComponentName(this, AdminReceiver::class.java)

        setFragment(R.id.container)
        mainBinding.ivNav.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        mainBinding.ivHelp.setOnClickListener { startActivity(Intent(this, HelpActivity::class.java)) }
        bannerAds(mainBinding.banner)
        requestNewInterstitial()

        // Launched by the Stop action of CustomService's notification.
        if (intent.getStringExtra("stop") != null) {
            // Storing "notification" false also keeps BootReceiver from starting CustomService
            // again after the next boot.
            stopService(Intent(this, CustomService::class.java))
            SharedPreferencesUtils.saveData(this, "notification", false)
        }

        // Called unconditionally and before the sign-in check, so GPS tracking is armed even when
        // no one is signed in yet.
        updateGpsTracking()
        if (!checkLoggedIn()) {
            showLoginDialog()
        }
        activateAdmin()
    }

    override fun onResume() {
        super.onResume()
        // Returning to the activity re-runs this, so the flag is what keeps a second set-up dialog
        // from opening over one already shown.
        if (!isDialogShow) {
            setPowerManagerDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the admin request's result reopens the set-up dialog; other request codes are
        // ignored here.
        if (requestCode == REQUEST_ADMIN_CODE && !isDialogShow) {
            setPowerManagerDialog()
        }
    }

    /**
     * Back closes the drawer first, then leaves a card's screen, and only on the home screen opens
     * the exit panel.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else if (navController.previousBackStackEntry != null) {
            // A card's screen goes back to the one under it in the graph (the home).
            navController.popBackStack()
        } else {
            open_exit_panel()
        }
    }

    /**
     * fragmentID must be a destination or action id in navController's graph, or navigate throws
     * IllegalArgumentException.
     */
    fun loadFragments(fragmentID: Int) {
        navController.navigate(fragmentID)
    }

    fun setUnInstallDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.un_inst_phone)
            .setMessage(R.string.un_inst_phone_text)
            .setPositiveButton(R.string.yes) { _, _ ->
                // An active device admin can't be uninstalled: give the right up first.
                if (isDeviceAdmin()) {
                    mDevicePolicyManager.removeActiveAdmin(mDeviceAdminSample)
                }
                // ACTION_DELETE with a package: URI opens the system's uninstall prompt for this
                // app; the user can still cancel it there.
                startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    //region Sign in and register this phone
    private fun showLoginDialog() {
        val loginBinding = AlertDialogLoginBinding.inflate(layoutInflater)
        // Not cancelable, so back or an outside tap can't close it; only onRegistered dismisses it
        // after both server calls succeed.
        val dialog = AlertDialog.Builder(this).setView(loginBinding.root).setCancelable(false).create()
        loginBinding.btnLogin.setOnClickListener {
            loginBinding.progress.visibility = View.VISIBLE
            // Shows the spinner until sign-in fails or registerUser calls one of its callbacks.
            mFirebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(null, null))
                .addOnCompleteListener(this) { task ->
                    val user = mFirebaseAuth.currentUser
                    if (task.isSuccessful && user != null) {
                        // The dialog closes only after the whole registration chain succeeds; any
                        // failure just hides the spinner.
                        registerUser(user, { dialog.dismiss() }, { loginBinding.progress.visibility = View.GONE })
                    } else {
                        loginBinding.progress.visibility = View.GONE
                        Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_LONG).show()
                    }
                }
        }
        dialog.show()
    }

    /**
     * user_reg answers the account's id, stored as "uid"; this phone is then registered under it
     * (get_device_reg) and the account's devices are fetched (loadData).
     */
    private fun registerUser(user: FirebaseUser, onRegistered: () -> Unit, onFailed: () -> Unit) {
        // One API object serves both calls, so regNewDevice runs only after addUser has answered,
        // inside its success callback.
        val webAPI = RestAdapter.Builder().setEndpoint(AppConstants.ROOT_URL).build().create(WebAPI::class.java)
        webAPI.addUser(user.displayName.toString(), user.email.toString(), object : Callback<Response> {
            // Retrofit delivers callbacks on Android's main thread, so Toasts and dialog changes
            // here need no thread switch.
            override fun success(result: Response, response: Response) {
                // Reads only the first line of the body and strips quotes; a body of "42" stores
                // 42 as "uid".
                val uid = BufferedReader(InputStreamReader(result.body.`in`())).readLine().replace("\"", "")
                SharedPreferencesUtils.saveData(this@MainActivity, "uid", uid)
                // The device name falls back to Build.DEVICE when the system has no DEVICE_NAME
                // setting; "deviceToken" is the push token MessagingService.onNewToken stores.
                webAPI.regNewDevice(
                    Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME) ?: Build.DEVICE,
                    uid,
                    Build.MODEL,
                    SharedPreferencesUtils.getText(this@MainActivity, "deviceToken").toString(),
                    getDeviceLat(),
                    getDeviceLongi(),
                    getMacAddres(),
                    object : Callback<Response> {
                        override fun success(result: Response, response: Response) {
                            // The account's devices are fetched before the dialog closes, so the
                            // other screens can read them.
                            loadData()
                            onRegistered()
                        }

                        override fun failure(error: RetrofitError) {
                            networkError(error, onFailed)
                        }
                    })
            }

            override fun failure(error: RetrofitError) {
                networkError(error, onFailed)
            }
        })
    }

    /** The sign-in dialog stays for another try. */
    private fun networkError(error: RetrofitError, onFailed: () -> Unit) {
        // Both server calls fail through here, so either step leaves the user signed in to
        // Firebase but with the dialog still open.
        Log.d(AppConstants.TAG_INFO, error.toString())
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show()
        onFailed()
    }
    //endregion

    companion object {
        /** True while a protection set-up dialog is on screen. */
        var isDialogShow: Boolean = false
            private set

        /**
         * The property's setter is private, so other classes change the flag only through this
         * function.
         */
        fun setDialogShow(show: Boolean) {
            isDialogShow = show
        }
    }
}
