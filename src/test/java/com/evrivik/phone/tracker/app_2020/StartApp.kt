package com.evrivik.phone.tracker.app_2020

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.services.MessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDevicePolicyManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app in Robolectric, its host here: the manifest's launcher activity, with the tracker
 * stand-in on this machine as its server. The app's own flow runs, and this plays the phone around
 * it: a device name, a battery and an accelerometer; the services that the app starts run, frames
 * are drawn, and when the screen on top finishes the one under it comes back. The arguments are
 * what a person does on the phone, one step each:
 *   click:ID   tap the view with that id (a dialog's first)   text:ID=VALUE  type into a field
 *   press:LABEL  tap the button with that label (_ for a space, a dialog's first)
 *   card:N     tap home card N (0 to 11)                      row:N / hold:N  tap / long-press device row N
 *   grant | deny   answer the system screen the app opened last (permissions or device admin)
 *   account:EMAIL  add a Google account                      phone:EMAIL/MAC  a second phone of that account registers
 *   push:TITLE[=BODY]  a command arriving from another phone  move           the phone is moved
 *   plug | unplug  the charger                               fix:LAT,LONG   this phone's location
 *   place:ADDRESS  the geocoder's answer (_ for a space)      reboot         the phone restarts
 *   notification:LABEL  tap that action on the app's notification (_ for a space)
 *   wait:SECONDS   later:MINUTES (the clock moves on: alarms fire, enqueued work runs)
 *   back       cancels the dialog on top if it is cancelable, else goes back
 * After the start and after each step it prints the screen's visible texts and writes a PNG to
 * target/screens/.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("start.steps", args.joinToString("\n"))
        val result = JUnitCore.runClasses(AppRun::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [EnforcedAlarmVolume::class, PlaceGeocoder::class, TaskActivity::class, TellingPolicyManager::class])
class AppRun {
    /** The app's screens, the one on top last. */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private val activity: Activity get() = screens.last().get()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    /** The outside screen that the app opened last: the permission or the device-admin request. */
    private var systemScreen: Intent? = null
    private lateinit var accelerometer: Sensor
    /** How far `later` has moved the phone's clock past the JVM's, which the app reads as the time of day. */
    private var clockAhead = 0L
    private var shot = 0

    @Test
    fun run() {
        File("target/screens").deleteRecursively()
        val server = TestSupport.server
        println("tracker stand-in on http://127.0.0.1:${server.port()}/")
        val context = RuntimeEnvironment.getApplication()
        // What a phone has and Robolectric's doesn't: an id and a name, a camera with a flash, a
        // ringtone, volume, a battery and an accelerometer.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "thisphone1")
        Settings.Global.putString(context.contentResolver, Settings.Global.DEVICE_NAME, "My phone")
        TestSupport.cameraOnThisPhone()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        TestSupport.ringtoneOnThisPhone()
        TestSupport.declareAlarmSound()
        battery(0)
        accelerometer = TestSupport.accelerometerOnThisPhone()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        screens += Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
        show("start")
        settle(6)
        for (step in System.getProperty("start.steps").split("\n").filter { it.isNotBlank() }) {
            if (activity.isDestroyed) return
            perform(step)
            settle(1)
            show(step)
        }
    }

    private fun perform(step: String) {
        val (verb, argument) = (step.split(":", limit = 2) + "").let { it[0] to it[1] }
        val context = RuntimeEnvironment.getApplication()
        when (verb) {
            "click" -> find(argument).performClick()
            "text" -> (find(argument.substringBefore("=")) as EditText).setText(argument.substringAfter("="))
            "press" -> (listOfNotNull(dialog()?.window?.decorView) + activity.window.decorView).flatMap { TestSupport.buttons(it) }
                .first { it.isShown && it.text.toString().equals(argument.replace('_', ' '), ignoreCase = true) }.performClick()
            "card" -> row(R.id.rv_main, argument.toInt()).performClick()
            "row" -> row(R.id.rv_device_list, argument.toInt()).performClick()
            "hold" -> row(R.id.rv_device_list, argument.toInt()).performLongClick()
            "grant", "deny" -> answer(verb == "grant")
            "account" -> shadowOf(AccountManager.get(context)).addAccount(Account(argument, "com.google"))
            "phone" -> TestSupport.registerOtherPhone(
                TestSupport.post("user_reg", "name=owner&email=" + argument.substringBefore("/")).replace("\"", ""), argument.substringAfter("/")
            )
            "push" -> Robolectric.buildService(MessagingService::class.java).create().get().handleIntent(
                RemoteMessage.Builder("tracker@fcm").addData("title", argument.substringBefore("="))
                    .addData("body", argument.substringAfter("=", "")).build().toIntent()
                    .setAction("com.google.android.c2dm.intent.RECEIVE")
            )
            "move" -> TestSupport.move(accelerometer)
            "plug" -> battery(BatteryManager.BATTERY_PLUGGED_AC)
            "unplug" -> {
                battery(0)
                context.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
            }
            "fix" -> shadowOf(context.getSystemService(LocationManager::class.java)).run {
                setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = argument.substringBefore(",").toDouble()
                    longitude = argument.substringAfter(",").toDouble()
                    time = System.currentTimeMillis()
                })
            }
            "place" -> PlaceGeocoder.place = argument.replace('_', ' ')
            "later" -> repeat(argument.toInt()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
                clockAhead += 60000
                fireDueAlarms()
                TestSupport.runEnqueuedWork()
            }
            "reboot" -> for (receiver in context.packageManager.queryBroadcastReceivers(Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
                (Class.forName(receiver.activityInfo.name).newInstance() as BroadcastReceiver).onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
            }
            "notification" -> shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
                .flatMap { it.actions?.toList() ?: emptyList() }
                .first { it.title.toString().equals(argument.replace('_', ' '), ignoreCase = true) }.actionIntent.send()
            "wait" -> settle(argument.toLong())
            "back" -> dialog().let { if (it != null && shadowOf(it).isCancelable) it.onBackPressed() else activity.onBackPressed() }
            else -> error("unknown step: $step")
        }
    }

    /** The phone's battery: level 80 %, 30 °C, [plugged] into a charger (0 for none). */
    private fun battery(plugged: Int) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
        )
    }

    /** The person answers the system screen that the app opened last. */
    private fun answer(yes: Boolean) {
        val screen = systemScreen
        if (screen?.action == DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN) {
            val policies = RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager::class.java)
            if (yes) shadowOf(policies).setActiveAdmin(screen.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN)!!)
            shadowOf(activity).receiveResult(screen, if (yes) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        } else {
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { if (yes) 0 else -1 })
        }
    }

    /** Runs the app's own flow for a while, as the phone would, and follows the screens it opens. */
    private fun settle(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            runServices()
            follow()
            frame()
            Thread.sleep(50) // the server's answers arrive on other threads
        } while (System.currentTimeMillis() < end)
    }

    /** Creates and starts the services that the app started, and destroys those that it stopped. */
    private fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            services.getOrPut(name) {
                println("-> the phone runs $name")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }.withIntent(intent).startCommand(0, 1)
        }
        generateSequence { app.nextStoppedService }.forEach {
            println("-> the phone stops ${it.component!!.className}")
            services.remove(it.component!!.className)?.destroy()
        }
    }

    /** Fires the alarms that came due, as the phone's AlarmManager does (Robolectric's only records them). */
    private fun fireDueAlarms() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        for (alarm in alarms.scheduledAlarms) {
            val wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP
            if (alarm.triggerAtTime <= if (wallClock) System.currentTimeMillis() + clockAhead else SystemClock.elapsedRealtime()) alarms.fireAlarm(alarm)
        }
    }

    /** Opens the screens that the app started, and brings back the one under a screen that finished. */
    private fun follow() {
        while (!activity.isDestroyed) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val target = next?.component?.className
            if (next != null && (target == null || !target.startsWith(BuildConfig.APPLICATION_ID))) {
                systemScreen = next
                println("-> the phone opens: $next")
            } else if (next != null) {
                screens.last().pause().stop()
                val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                if (next.flags and newTask == newTask) { // the screens under it close
                    screens.forEach { it.destroy() }
                    screens.clear()
                }
                screens += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, next).setup()
                shadowOf(Looper.getMainLooper()).idle()
                show("opened ${activity.javaClass.simpleName}")
            } else {
                val top = screens.last()
                if (Shadow.extract<TaskActivity>(top.get()).closesTask) screens.forEach { it.get().finish() }
                val finished = screens.filter { it.get().isFinishing }
                if (finished.isEmpty()) return
                if (finished.size == screens.size) {
                    top.pause().stop()
                    screens.forEach { it.destroy() }
                    println("== the app is closed")
                    return
                }
                finished.forEach { if (it === top) it.pause().stop().destroy() else it.destroy() }
                screens -= finished
                if (top in finished) {
                    screens.last().restart().resume()
                    show("back to ${activity.javaClass.simpleName}")
                }
            }
        }
    }

    /** The dialog on the screen on top, if one shows. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && activityOf(it.context) === activity }

    private fun activityOf(context: Context): Context =
        if (context is ContextWrapper && context !is Activity) activityOf(context.baseContext) else context

    private fun find(name: String): View {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        return dialog()?.findViewById(id) ?: activity.findViewById(id) ?: error("no view $name on screen")
    }

    private fun row(listId: Int, position: Int): View {
        val list = dialog()?.findViewById<RecyclerView>(listId) ?: activity.findViewById(listId)
        return TestSupport.row(list, position)
    }

    /** Draws the screen, with the dialog on it, as the phone draws a frame; animations go on with the frames. */
    private fun frame(): Bitmap {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        screen.draw(canvas)
        dialog()?.window?.decorView?.let { box ->
            box.measure(View.MeasureSpec.makeMeasureSpec(screen.width * 9 / 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST))
            box.layout(0, 0, box.measuredWidth, box.measuredHeight)
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - box.width) / 2f, (screen.height - box.height) / 2f)
            box.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    private fun show(title: String) {
        val dialog = dialog()
        println("== $title: ${activity.javaClass.simpleName}${if (dialog != null) " + dialog" else ""}")
        println("   " + (TestSupport.texts(activity.window.decorView) + (dialog?.let { TestSupport.texts(it.window!!.decorView) } ?: emptyList())).joinToString(" | "))
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
        ShadowToast.reset() // each toast is told once
        val file = File("target/screens/%02d-%s.png".format(shot++, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { frame().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** On a phone, finishAffinity also closes the screens under this one in the task; Robolectric's marks only this one. */
@Implements(Activity::class)
class TaskActivity : ShadowActivity() {
    var closesTask = false

    @Implementation
    override fun finishAffinity() {
        closesTask = true
        super.finishAffinity()
    }
}

/** Tells when the app locks the phone's screen or wipes its data, which a phone would show. */
@Implements(DevicePolicyManager::class)
class TellingPolicyManager : ShadowDevicePolicyManager() {
    @Implementation
    override fun lockNow() {
        println("-> the phone locks its screen")
        super.lockNow()
    }

    @Implementation
    override fun wipeData(flags: Int) {
        println("-> the phone wipes its data")
        super.wipeData(flags)
    }
}
