/*
 * Shows a blocking progress dialog, posts a notification request through a Retrofit `RestAdapter`
 * built on `AppConstants.ROOT_URL`, then reports the reply as a toast. The dialog lives in a
 * shared field so the nested callback can close it on either outcome. Subclasses call
 * `sendRemoteNotifications` and can reuse `showToast`.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.graphics.Color
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.developer.kalert.KAlertDialog
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.utils.AppConstants
import com.evrivik.phone.tracker.app_2020.utils.WebAPI
import java.io.BufferedReader
import java.io.InputStreamReader
import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

abstract class BaseFragment : Fragment() {

    /**
     * Set by each `sendRemoteNotifications` call before any callback can run, so a second call
     * replaces the first dialog in this field.
     */
    lateinit var alerDialogNotiifcation: KAlertDialog


    //region Send Remote Notification
    fun sendRemoteNotifications(
        uid: String?,
        macAddress: String,
        title: String,
        message: String,
        loadingMessage: String
    ) {

        // Not cancelable, so only the callback's `dismiss()` closes it.
        alerDialogNotiifcation = KAlertDialog(requireActivity(), KAlertDialog.PROGRESS_TYPE).apply {
            progressHelper.setBarColor(
                Color.parseColor(
                    "#5395E2"
                )
            )
            setTitleText(loadingMessage)
            setCancelable(false)
            show()
        }

               // A new adapter and API proxy are built on every send instead of being kept between
               // calls.
               val restAdapter: RestAdapter = RestAdapter.Builder()
                .setEndpoint(AppConstants.ROOT_URL)
                .build()
        val webApi = restAdapter.create(WebAPI::class.java)


        // A local class, so it can read `isAdded` and the dialog field through the enclosing
        // fragment.
        class NotificationCallback : Callback<Response> {
            override fun success(result: Response, response: Response) {
                // A screen left before the reply has nothing left to show it on.
                if (!isAdded) return
                try {
                    // Only the first line of the body is read, and the reader is left open.
                    val reader = BufferedReader(InputStreamReader(result.body.`in`()))
                    val msg = reader.readLine()
                    Log.d("Test", "msg: $msg")
                    // Strips the quotes of a JSON string reply, so `"Sent"` becomes Sent; an empty
                    // body gives a null line, which throws here and is handled by the catch.
                    val msg1 = msg.replace("\"","")
                    showToast(msg1)
                    alerDialogNotiifcation.dismiss()
                } catch (e: Exception) {
                    Log.d("Test", "error: " + e.message)
                    e.printStackTrace()
                    alerDialogNotiifcation.dismiss()
                }
            }

            override fun failure(error: RetrofitError) {
                Log.d("Test", error.toString())
                // The error is logged even when the screen is gone.
                if (!isAdded) return
                showToast(getString(R.string.network_error))
                alerDialogNotiifcation.dismiss()
            }
        }
        // `uid` may be null; `toString()` then sends the text "null".
        webApi.sendNotification(uid.toString(),macAddress,title,message,NotificationCallback())

    }
    //endregion

    fun showToast(msg: String) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show()
    }


}
