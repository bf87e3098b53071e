package com.evrivik.phone.tracker.app_2020.application_class

import android.app.Application

/**
 * The application class. It keeps whether an interstitial ad is on screen.
 */
open class OpenAppManager : Application() {
    companion object {
        var intertitalShowing: Boolean = false
            private set

        fun setIntertitalLoaded(loaded: Boolean) {
            intertitalShowing = loaded
        }
    }
}
