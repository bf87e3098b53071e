package com.evrivik.phone.tracker.app_2020.application_class

import androidx.core.app.JobIntentService
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.services.CustomService
import com.evrivik.phone.tracker.app_2020.services.DontTouchPhoneService
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/**
 * The application under Robolectric, which starts no content provider by itself: it runs the
 * manifest's FirebaseInitProvider as a phone does at start.
 */
class TestOpenAppManager : OpenAppManager() {
    override fun onCreate() {
        super.onCreate()
        // Each test is a new process for the app, but the JVM keeps the statics: reset them.
        FirebaseApp.clearInstancesForTest()
        MainActivity.setDialogShow(false)
        DontTouchPhoneService.isRunning = false
        DontTouchPhoneService.isOk = false
        CustomService.isRunning = false
        // JobIntentService keeps the JobScheduler of the first test's app: enqueued work would go there.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
    }
}
