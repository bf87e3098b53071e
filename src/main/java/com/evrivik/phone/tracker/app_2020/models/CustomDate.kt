package com.evrivik.phone.tracker.app_2020.models

/**
 * A date of the GPS history with the number of points stored on it.
 */
data class CustomDate(val date: String, val counter: String)
