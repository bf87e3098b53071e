/*
 * Shows the home menu of twelve feature cards and routes each tap to the host activity. onCreate
 * asks the host BaseActivity to loadData before any view exists. onCreateView then builds the card
 * list and hands it to a MainAdapter that reports taps back through RecyclerClickListener. The
 * index of each card in that list is the key setOnClickMainItems switches on, so the two must stay
 * in the same order.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.activities.BaseActivity
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.adapters.MainAdapter
import com.evrivik.phone.tracker.app_2020.databinding.FragmentMain2Binding
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.DeviceInfo
import com.evrivik.phone.tracker.app_2020.models.RVMainModel

class MainFragment : Fragment(), RecyclerClickListener {
    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMain2Binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as BaseActivity).loadData()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        binding = FragmentMain2Binding.inflate(layoutInflater, container, false)
        setRecycler(binding)
        return binding.root
    }

    private fun setRecycler(binding: FragmentMain2Binding) {
        // List order sets the positions used in setOnClickMainItems. For example, index 7 is the
        // dont_touch card and branch 7 opens fragment_dont_touch_phone. Inserting a card shifts
        // every later index, so the when branches must shift with it.
        val dataList: MutableList<RVMainModel> = mutableListOf(
            RVMainModel(
                getString(R.string.ph_location), getString(R.string.ph_location_text),
                R.raw.lost_phone
            ),
            RVMainModel(
                getString(R.string.fl_light), getString(R.string.fl_light_text),
                R.raw.flashlight
            ),
            RVMainModel(
                getString(R.string.lp_phone), getString(R.string.lp_phone_text),
                R.raw.lock_phone
            ),
            RVMainModel(
                getString(R.string.rsp_phone), getString(R.string.rsp_phone_text),
                R.raw.silent_phone
            ),
            RVMainModel(
                getString(R.string.rp_phone),
                getString(R.string.rp_phone_text), R.raw.ring_phone
            ),
            RVMainModel(
                getString(R.string.ed_phone), getString(R.string.ed_phone_text),
                R.raw.delete
            ),
            RVMainModel(
                getString(R.string.lt_phone),
                getString(R.string.lt_phone_text), R.raw.last_try
            ),
            RVMainModel(
                getString(R.string.dt_phone),
                getString(R.string.dt_phone_text), R.raw.dont_touch
            ),
            RVMainModel(
                getString(R.string.duc_phone),
                getString(R.string.duc_phone_text), R.raw.dont_unplug
            ),
            RVMainModel(
                getString(R.string.un_inst_phone),
                getString(R.string.un_inst_phone_text), R.raw.uninstall
            ),
            RVMainModel(
                getString(R.string.rate_us),
                getString(R.string.rate_us_text), R.raw.rateus
            ),
            RVMainModel(
                getString(R.string.share_app),
                getString(R.string.shara_text),
                R.raw.share
            )
        )
        // Passing this as the listener is how taps reach setOnClickMainItems.
        binding.rvMain.adapter =
            MainAdapter(
                requireActivity(),
                dataList,
                this
            )
    }

    override fun setOnClickMainItems(position: Int) {
        // Branches 0–9 cast the host to MainActivity and fail if it is another BaseActivity. A
        // position outside 0–11 matches no branch and does nothing.
        when (position) {
            0 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_locate_phone)
            1 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_flashlight)
            2 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_lock_phone)
            3 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_ring_silent_phone)
            4 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_ring_phone)
            5 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_erase_data)
            6 -> (requireActivity() as MainActivity).loadFragments(R.id.fragment_last_try)
            // Cards 7 and 8 show a Toast and go through loadwithAds rather than loadFragments.
            7 -> {
                Toast.makeText(requireActivity(), "Don't Touch", Toast.LENGTH_SHORT).show()
                (requireActivity() as MainActivity).loadwithAds(R.id.fragment_dont_touch_phone)
            }
            8 -> {
                Toast.makeText(requireActivity(), "Don't Unplug Charging", Toast.LENGTH_SHORT).show()
                (requireActivity() as MainActivity).loadwithAds(R.id.fragment_dont_unplug)
            }
            // Positions 9–11 open no fragment. They call dialog, rate and share actions on the
            // host instead.
            9 -> {
                (requireActivity() as MainActivity).setUnInstallDialog()
            }
            10 -> {
                (requireActivity() as BaseActivity).rateUs()
            }
            11 -> {
                (requireActivity() as BaseActivity).shareApp()
            }

        }
    }

    /**
     * Left empty, so device-item taps are ignored on this screen.
     */
    override fun setOnClickDevicesItems(position: Int, model: DeviceInfo) {

    }
}
