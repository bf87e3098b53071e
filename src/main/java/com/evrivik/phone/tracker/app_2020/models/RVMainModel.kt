package com.evrivik.phone.tracker.app_2020.models

/**
 * One home card: its title, its text and its Lottie animation (a raw resource id).
 */
data class RVMainModel(val title: String, val text: String, val animation: Int)
