/*
 * Lists DeviceInfo items in a RecyclerView, each row showing the device name plus model and the
 * item's buttonName text. A tap hands the row's position and item to the RecyclerClickListener; a
 * long press opens a confirm dialog whose OK button calls deleteData. deleteData shows a progress
 * dialog and asks the server, through a Retrofit WebAPI, to delete the device for the stored "uid"
 * and the item's macAddress. On a matching reply it removes the item from deviceList and refreshes
 * the list. The progress dialog is kept in a field so the asynchronous Callback can close it on
 * each of its paths.
 */
package com.evrivik.phone.tracker.app_2020.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.location.LocationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import com.developer.kalert.KAlertDialog
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.evrivik.phone.tracker.app_2020.utils.AppConstants
import com.evrivik.phone.tracker.app_2020.utils.WebAPI

import java.io.BufferedReader
import java.io.InputStreamReader

import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

class DevicesAdapter(
    val context: Context,
    private val deviceList: ArrayList<DeviceInfo>,
    val itemListener: RecyclerClickListener
) : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {
    /**
     * Progress dialog of the most recent deleteData call; it is replaced on each call and
     * dismissed from the Callback.
     */
    lateinit var alerDialogNotiifcation: KAlertDialog

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_items_devices, parent, false)
        return ViewHolder(v)
    }

    /**
     * uid.toString() turns a null uid into the text "null", so the request is still sent. position
     * is the adapter index whose entry is removed once the server confirms.
     */
    fun deleteData(uid: String?, macAddress: String, loadingMessage: String, position: Int) {
        alerDialogNotiifcation = KAlertDialog(context, KAlertDialog.PROGRESS_TYPE)
        alerDialogNotiifcation.progressHelper.barColor = Color.parseColor("#5395E2")
        alerDialogNotiifcation.setTitleText(loadingMessage)
        alerDialogNotiifcation.setCancelable(false)
        alerDialogNotiifcation.show()
        // A new RestAdapter and WebAPI proxy are built for every delete, pointed at
        // AppConstants.ROOT_URL.
        val restAdapter: RestAdapter = RestAdapter.Builder().setEndpoint(AppConstants.ROOT_URL).build()
        val service: WebAPI = restAdapter.create(WebAPI::class.java)
        service.deleteDevice(uid.toString(), macAddress, object : Callback<Response> {
            override fun success(t: Response, response: Response) {
                try {
                    // Only the first line of the body is read. An empty body gives null, which the
                    // non-null String declaration rejects with an exception. That case ends in the
                    // outer catch: logged, dialog closed, no toast.
                    val reader = BufferedReader(InputStreamReader(t.body.`in`()))
                    val output: String = reader.readLine()

                    try {
                        // The match is a case-sensitive substring test: a reply of "device deleted
                        // successfully" misses "Success" but hits the "device deleted" branch,
                        // while "Failed" reaches the error toast.
                        if (output.contains("Success")) {
                            // The item leaves the backing list first, so getItemCount already
                            // reflects the removal when the notify calls run.
                            deviceList.removeAt(position)
                            notifyItemChanged(position)
                            notifyItemRemoved(position)
                            notifyDataSetChanged()
                        } else if (output.contains("device deleted")) {
                            deviceList.removeAt(position)
                            notifyItemChanged(position)
                            notifyItemRemoved(position)
                            notifyDataSetChanged()
                        } else {
                            showToast(context.getString(R.string.device_error))
                            alerDialogNotiifcation.dismiss()
                            // Returning here skips the deleted toast below; the dialog has just
                            // been closed.
                            return
                        }

                    } catch (ei: Exception) {
                        ei.printStackTrace()
                    }

                    Log.d("Test", "msg: $output")
                    showToast(context.getString(R.string.device_deleted_text))
                    alerDialogNotiifcation.dismiss()
                } catch (ei: Exception) {
                    Log.d("Test", "error: ${ei.message}")

                    ei.printStackTrace()
                    alerDialogNotiifcation.dismiss()
                }
            }

            // Network errors and non-2xx HTTP replies arrive here; deviceList is left unchanged.
            override fun failure(error: RetrofitError) {
                Log.d("Test", error.toString())
                showToast(context.getString(R.string.server_error))
                alerDialogNotiifcation.dismiss()
            }
        })
    }

    fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The confirm dialog is non-cancelable and ignores outside touches, so it closes only through
     * its OK or cancel button.
     */
    fun onLongClick(model: DeviceInfo, position: Int) {
        try {
            var alertDialog = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(context)
            val v = inflater.inflate(
                R.layout.alert_delete_dialog,
                null
            )
            val btn_cancel: Button = v.findViewById(R.id.btn_cancel)
            val btn_ok: Button = v.findViewById(R.id.btn_ok)
            val tv_message = v.findViewById<TextView>(R.id.textView6)
            tv_message.text = context.getString(R.string.device_delete_text)
            alertDialog.setView(v)
            var deleteAlertDialog = alertDialog.create()

            deleteAlertDialog.setCancelable(false)
            deleteAlertDialog.setCanceledOnTouchOutside(false)
            deleteAlertDialog.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            deleteAlertDialog.show()

            btn_ok.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The uid is read from preferences at tap time, not at bind time.
                    deleteData(
                        SharedPreferencesUtils.getText(context, "uid"),
                        model.macAddress,
                        context.getString(
                            R.string.delete_device
                        ),
                        position
                    )
                    deleteAlertDialog.dismiss()

                }
            })
            btn_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    deleteAlertDialog.dismiss()

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Both listeners capture position and the item as they were at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val modelData: DeviceInfo = deviceList[position]
        holder.bindItem(deviceList[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemListener.setOnClickDevicesItems(position, modelData)
            }
        })
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            override fun onLongClick(v: View?): Boolean {
                onLongClick(modelData, position)
                return true
            }
        })
    }

    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deviceName: TextView
        val itemDesctiption: TextView
        /**
         * Joins name and model with one space; for example, "Phone" and "X1" give "Phone X1".
         */
        fun bindItem(customDevicesInfo: DeviceInfo) {
            deviceName.text = customDevicesInfo.deviceName + " " + customDevicesInfo.model
            itemDesctiption.text = customDevicesInfo.buttonName
        }

        /**
         * Views are looked up once per holder here, not on each bind.
         */
        init {
            deviceName = itemView.findViewById(R.id.device_name)
            itemDesctiption = itemView.findViewById(R.id.lowerText)
        }
    }
}
