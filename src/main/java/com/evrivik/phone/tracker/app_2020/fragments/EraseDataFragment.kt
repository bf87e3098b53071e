/*
 * Screen that sends the erase command to another phone of the account. It reads the stored
 * "devicedata" JSON, keeps the rows that pass its filter and shows them through DevicesAdapter
 * with this fragment as the click listener. A tap sends "eraseData" to that row's device, and
 * MessagingService on that phone wipes it only when its own device admin is active. The card above
 * the list asks for admin rights on this phone, and onResume refreshes its label when the user
 * comes back.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.adapters.DevicesAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentEraseDataBinding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

import org.json.JSONArray

/**
 * Lists the other devices stored in "devicedata" and sends the erase command to the one tapped;
 * the card shows whether this phone's device admin is active and asks for it.
 */
class EraseDataFragment : BaseFragment(), RecyclerClickListener {
    lateinit var binding: FragmentEraseDataBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the inflater parameter, and doesn't
        // attach, as onCreateView requires.
        binding = FragmentEraseDataBinding.inflate(layoutInflater, container, false)
        binding.tvActivateText.text = getString(R.string.admin_text)
        // Every row is labelled with the erase_data text.
        loadAllData(binding.rvDeviceList, getString(R.string.erase_data))
        // The result of the admin request is shown when this screen resumes.
        binding.cardView.setOnClickListener {
            (requireActivity() as BaseActivity).activateAdmin()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The admin answer comes back while this screen is behind the system dialog.
        binding.tvActivate.text = getString(
            if ((requireActivity() as BaseActivity).isDeviceAdmin()) R.string.activated else R.string.activate
        )
    }

    /**
     * The same filter as the sibling screens: this phone's own model and ids that are empty or
     * contain ':' are left out.
     */
    fun loadAllData(recyclerView: RecyclerView, buttonName: String) {
        // A missing or malformed "devicedata", or a row without one of the keys read below,
        // throws; the stack trace is printed and the list gets no adapter.
        try {
            val devices = ArrayList<DeviceInfo>()
            val jsonArray = JSONArray(SharedPreferencesUtils.getText(requireActivity(), "devicedata"))
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val macAddress = jsonObject.getString("mac_address")
                // An id such as 3f9a kept from a phone of another model is listed, while an empty
                // id, or one written with colons like 02:00:00:00:00:00, is skipped.
                if (jsonObject.getString("model") != Build.MODEL && !macAddress.contains(":") && macAddress.isNotEmpty()) {
                    devices.add(
                        DeviceInfo(
                            jsonObject.getString("devicename"),
                            jsonObject.getString("model"),
                            jsonObject.getString("token"),
                            jsonObject.getString("latitude"),
                            jsonObject.getString("longitude"),
                            macAddress,
                            buttonName
                        )
                    )
                }
            }
            // A new adapter replaces any earlier one each time this runs.
            recyclerView.adapter = DevicesAdapter(requireActivity(), devices, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The target is the tapped row's macAddress under the stored "uid"; "eraseData" is the title
     * MessagingService matches.
     */
    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {
        sendRemoteNotifications(
            SharedPreferencesUtils.getText(requireActivity(), "uid"), model.macAddress,
            "eraseData", "1",
            getString(R.string.erasing_the_device)
        )
    }

    /**
     * Left empty: this screen has no home cards.
     */
    override fun setOnClickMainItems(position: Int) {

    }
}
