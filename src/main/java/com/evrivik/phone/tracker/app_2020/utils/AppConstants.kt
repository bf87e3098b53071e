package com.evrivik.phone.tracker.app_2020.utils

/**
 * String keys shared across the app. Each value must stay unique so that no two names resolve to
 * the same key.
 */
object AppConstants {

    /** The tracker server. A run or a test points it at another server with the system property "tracker.url". */
    val ROOT_URL: String = System.getProperty("tracker.url", "https://tracker.example/")

    const val LICENSE_KEY = ""
    const val PRODUCT_KEY = "com.evrivik.phone.tracker.app_2020"

    const val FRAG_HOME = "frag_home"
    const val FRAG_LOST = "frag_lost"
    const val FRAG_PLAY_RING = "frag_ring_play"
    const val FRAG_SILENT_RING ="frag_ring_silent"
    const val FRAG_LOCK = "frag_lock"
    const val FRAG_ERASE = "frag_erase"

    const val FRAG_HELP = "frag_help"

    const val FRAG_HOPE = "frag_hope"


    const val FRAG_FLASH = "frag_flash"

    const val REFRESH_IMAGE = "referesh"
    const val NOTIFICATION = "notification"

    const val POWER_PERMISSION = "power"

    const val TAG_INFO = "Test"
}
