package com.evrivik.phone.tracker.app_2020.models

/**
 * One registered phone of the account, as get_all_devices lists it, with the label of its row.
 */
data class DeviceInfo(
    val deviceName: String,
    val model: String,
    val token: String,
    val lat: String,
    val longi: String,
    val macAddress: String,
    val buttonName: String
)
