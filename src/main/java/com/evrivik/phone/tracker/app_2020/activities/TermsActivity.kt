/*
 * Shows the terms screen, where the accept button is visible only while the checkbox is ticked.
 * Accepting opens a non-cancelable permission dialog. Its allow button runs checkPermissions,
 * which requests location and camera through the inherited checkPermission. The PermissionCallBack
 * stores the outcome under "isAllowed" and "isFirst", then either calls loadwithAds or calls
 * errorRequestPermission. The alertDialog field is set in accept and read by those callbacks, so
 * accept must run before checkPermissions.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityTermsBinding
import com.evrivik.phone.tracker.app_2020.interfaces.PermissionCallBack
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

class TermsActivity : BaseActivity() {

    /**
     * View binding for the terms layout; it is assigned first in onCreate, so every view access
     * below comes after inflation.
     */
    lateinit var binding: ActivityTermsBinding
    /**
     * The permission dialog built in accept; the permission callbacks dismiss it through this
     * field, so reading it before accept has run throws UninitializedPropertyAccessException.
     */
    lateinit var alertDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsBinding.inflate(layoutInflater)

        // Accept button stays hidden until the terms checkbox is checked
        binding.btnAccept.visibility = View.GONE

        // Each click reads the checkbox's new state: checked shows the button and unchecked hides
        // it again, so accept can only be tapped while the terms are ticked.
        binding.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (binding.checkBox.isChecked) {
                    binding.btnAccept.visibility = View.VISIBLE
                } else {
                    binding.btnAccept.visibility = View.GONE
                }
            }

        })
        setContentView(binding.root)
    }

    fun accept(view: View) {
        try {
            // With setCancelable(false), neither the back key nor an outside tap closes the
            // dialog; only its two buttons do.
            val builder = AlertDialog.Builder(this).setCancelable(false)
            val inflater = layoutInflater
            val v =
                inflater.inflate(R.layout.location_permission_dialog, null)
            val btn_okay: Button = v.findViewById(R.id.bAllow)
            val btn_cancel: TextView = v.findViewById(R.id.bNoThanks)
            builder.setView(v)
            alertDialog = builder.create()
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            alertDialog.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            alertDialog.show()
            btn_okay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Starts the permission request; the dialog is closed right here without
                    // waiting for the callback.
                    checkPermissions()

                    alertDialog.dismiss()
                }
            })
            btn_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // finishAffinity finishes this activity and every activity below it in the
                    // same task, so declining leaves the app instead of returning to an earlier
                    // screen.
                    finishAffinity()
                    alertDialog.dismiss()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkPermissions() {
        // The permissions requested and the outcome handling are the same on either side of this
        // Android 10 (Q) check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkPermission(
                arrayOf(
                    PER_LOCATION_FINE,
                    PER_LOCATION_COARSE,
                    PER_CAMERA
                ), object : PermissionCallBack {
                    // All requested permissions were granted: both flags are saved as true before
                    // handing over to loadwithAds with a new MainActivity instance.
                    override fun grantFullPermissions() {
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isAllowed",
                            true
                        )
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isFirst",
                            true
                        )
                        loadwithAds(this@TermsActivity, MainActivity())
                        alertDialog.dismiss()
                    }

                    // A permission was refused: both flags are saved as false, so a later read of
                    // "isAllowed" sees the refusal, and then errorRequestPermission takes over.
                    override fun permissionNotGranted() {
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isAllowed",
                            false
                        )
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isFirst",
                            false
                        )

                        alertDialog.dismiss()
                        errorRequestPermission()
                    }
                })
        } else {
            checkPermission(
                arrayOf(
                    PER_LOCATION_FINE,
                    PER_LOCATION_COARSE,
                    PER_CAMERA
                ), object : PermissionCallBack {
                    override fun grantFullPermissions() {
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isAllowed",
                            true
                        )
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isFirst",
                            true
                        )
                        loadwithAds(this@TermsActivity, MainActivity())
                        alertDialog.dismiss()
                    }

                    override fun permissionNotGranted() {
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isAllowed",
                            false
                        )
                        SharedPreferencesUtils.saveData(
                            this@TermsActivity,
                            "isFirst",
                            false
                        )
                        alertDialog.dismiss()
                        errorRequestPermission()
                    }
                })
        }

    }
}
