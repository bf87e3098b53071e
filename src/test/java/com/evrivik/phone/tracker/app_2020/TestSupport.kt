package com.evrivik.phone.tracker.app_2020

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.location.Address
import android.location.Geocoder
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.activities.MainActivity
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.util.DataSource
import tracker.stub.TrackerServer
import java.time.Duration
import java.util.Locale

/** What the tests share: the tracker stand-in, the app's state on this phone, waiting and looking. */
object TestSupport {
    private var running: TrackerServer? = null

    /** One tracker stand-in for the whole run; AppConstants.ROOT_URL reads its address once. */
    val server: TrackerServer
        get() = running ?: TrackerServer(0).also {
            running = it
            System.setProperty("tracker.url", "http://127.0.0.1:${it.port()}/")
        }

    /** A new stand-in at the address of the stopped one. */
    fun restart(port: Int) {
        running = TrackerServer(port)
    }

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] holds, while Retrofit's calls go on in the background. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A phone past the terms screen, with a Google account signed in through the stand-in. */
    fun signedInPhone(email: String = "owner@example.com") {
        server
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "ownphone1")
        Settings.Global.putString(context.contentResolver, Settings.Global.DEVICE_NAME, "My phone")
        cameraOnThisPhone()
        SharedPreferencesUtils.saveData(context, "isAllowed", true)
        SharedPreferencesUtils.saveData(context, "isFirst", true)
        shadowOf(AccountManager.get(context)).addAccount(Account(email, "com.google"))
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null))
    }

    /** Registers another phone of the same account on the stand-in, as that phone would. */
    fun registerOtherPhone(uid: String, mac: String = "remote42", lat: String = "51.5", longi: String = "-0.12") {
        val form = "devicename=Pixel&uid=$uid&model=RemoteModel&token=token-$mac&latitude=$lat&longitude=$longi&mac_address=$mac"
        post("get_device_reg", form)
    }

    fun post(endpoint: String, form: String): String {
        val connection = java.net.URL("http://127.0.0.1:${server.port()}/$endpoint.php").openConnection() as java.net.HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.bufferedReader().readLine()
    }

    /** MainActivity started as the splash starts it, signed in and registered with "devicedata" loaded. */
    fun startHome(): MainActivity {
        val uid = post("user_reg", "name=owner&email=owner@example.com").replace("\"", "")
        SharedPreferencesUtils.saveData(context, "uid", uid)
        registerOtherPhone(uid)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { SharedPreferencesUtils.getText(context, "devicedata")?.contains("remote42") == true }
        return activity
    }

    /** Opens a screen of the home as a card does, and returns its fragment once its view exists. */
    fun open(home: MainActivity, destination: Int): Fragment {
        home.loadFragments(destination)
        idleFor(1)
        val host = home.supportFragmentManager.findFragmentById(R.id.container)!!
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** MediaPlayer.create(audio_one) under Robolectric needs the clip's length declared. */
    fun declareAlarmSound() {
        val uri = Uri.parse("android.resource://${context.packageName}/${R.raw.audio_one}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    /** A phone with a camera (id "0"), as the torch needs. */
    fun cameraOnThisPhone() {
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
    }

    /** A phone with an accelerometer, which Don't Touch listens to. */
    fun accelerometerOnThisPhone(): Sensor =
        ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(it) }

    /** The phone is moved: a reading well off gravity reaches the accelerometer's listeners. */
    fun move(accelerometer: Sensor) = shadowOf(context.getSystemService(SensorManager::class.java))
        .sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(3f, 2f, 11f)).build())

    /** A phone with a default ringtone and its ring and alarm volumes up. */
    fun ringtoneOnThisPhone() {
        val ringtone = Settings.System.DEFAULT_RINGTONE_URI
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ringtone), ShadowMediaPlayer.MediaInfo(60000, 0))
        val audio = context.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0)
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0)
    }

    /** Runs the work enqueued for the app's JobIntentServices, as JobScheduler would; Robolectric's only records it. */
    fun runEnqueuedWork() {
        val scheduler = context.getSystemService(JobScheduler::class.java)
        for (job in scheduler.allPendingJobs) {
            val type = Class.forName(job.service.className)
            if (!JobIntentService::class.java.isAssignableFrom(type)) continue
            scheduler.cancel(job.id)
            val service = Robolectric.buildService(type as Class<Service>).create()
            JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
                .invoke(service.get(), Intent().setComponent(job.service))
            service.destroy()
        }
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun buttons(view: View): List<android.widget.Button> = when (view) {
        is android.widget.Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays out a list so that its rows exist, then returns the row at [position]. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}

/**
 * Robolectric keeps no volume for the hidden STREAM_SYSTEM_ENFORCED (7), where alarms with
 * FLAG_AUDIBILITY_ENFORCED play; a phone has one.
 */
@Implements(AudioManager::class)
class EnforcedAlarmVolume : ShadowAudioManager() {
    @Implementation
    override fun getStreamVolume(streamType: Int): Int = if (streamType == 7) 5 else super.getStreamVolume(streamType)
}

/** The phone's geocoder: any location is at [place], or nowhere while it is null. */
@Implements(Geocoder::class)
class PlaceGeocoder {
    companion object {
        var place: String? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOfNotNull(place).map { Address(Locale.UK).apply { setAddressLine(0, it) } }
}
