package com.evrivik.phone.tracker.app_2020.models

/**
 * One stored GPS point.
 */
data class CustomLocation(val id: Int, val date: String, val time: String, val lat: String, val longi: String)
