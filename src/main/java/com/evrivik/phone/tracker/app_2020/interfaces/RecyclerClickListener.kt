package com.evrivik.phone.tracker.app_2020.interfaces

import com.evrivik.phone.tracker.app_2020.models.DeviceInfo

/**
 * Taps on the home cards (MainAdapter) and on the device rows (DevicesAdapter).
 */
interface RecyclerClickListener {
    fun setOnClickMainItems(position: Int)

    fun setOnClickDevicesItems(position: Int, model: DeviceInfo)
}
