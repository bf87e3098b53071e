package com.evrivik.phone.tracker.app_2020

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evrivik.phone.tracker.app_2020.services.MessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Starts the app in Robolectric, its host here: the manifest's launcher activity, with the tracker
 * stand-in on this machine as its server. The app's own flow runs; the arguments are what a person
 * does on the phone, one step each:
 *   click:ID   tap the view with that id (a dialog's first)   text:ID=VALUE  type into a field
 *   card:N     tap home card N (0 to 11)                      row:N          tap device row N
 *   grant | deny   answer the permission request             account:EMAIL  add a Google account
 *   phone:EMAIL/MAC  a second phone of that account registers on the stand-in
 *   push:TITLE[=BODY]  a command arriving from another phone  wait:SECONDS   back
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
@Config(shadows = [EnforcedAlarmVolume::class])
class AppRun {
    private lateinit var activity: Activity
    private var shot = 0

    @Test
    fun run() {
        File("target/screens").deleteRecursively()
        val server = TestSupport.server
        println("tracker stand-in on http://127.0.0.1:${server.port()}/")
        val context = RuntimeEnvironment.getApplication()
        // What a phone has and Robolectric's doesn't: an id, a camera with a flash, a ringtone, volume.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "thisphone1")
        TestSupport.cameraOnThisPhone()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        TestSupport.ringtoneOnThisPhone()
        TestSupport.declareAlarmSound()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        show("start")
        settle(6)
        for (step in System.getProperty("start.steps").split("\n").filter { it.isNotBlank() }) {
            perform(step)
            settle(1)
        }
    }

    private fun perform(step: String) {
        val (verb, argument) = (step.split(":", limit = 2) + "").let { it[0] to it[1] }
        val context = RuntimeEnvironment.getApplication()
        when (verb) {
            "click" -> find(argument).performClick()
            "text" -> (find(argument.substringBefore("=")) as EditText).setText(argument.substringAfter("="))
            "card" -> row(R.id.rv_main, argument.toInt()).performClick()
            "row" -> row(R.id.rv_device_list, argument.toInt()).performClick()
            "grant", "deny" -> shadowOf(activity).lastRequestedPermission.let {
                activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size) { if (verb == "grant") 0 else -1 })
            }
            "account" -> shadowOf(AccountManager.get(context)).addAccount(Account(argument, "com.google"))
            "phone" -> TestSupport.registerOtherPhone(
                TestSupport.post("user_reg", "name=owner&email=" + argument.substringBefore("/")).replace("\"", ""), argument.substringAfter("/")
            )
            "push" -> Robolectric.buildService(MessagingService::class.java).create().get().handleIntent(
                RemoteMessage.Builder("tracker@fcm").addData("title", argument.substringBefore("="))
                    .addData("body", argument.substringAfter("=", "")).build().toIntent()
                    .setAction("com.google.android.c2dm.intent.RECEIVE")
            )
            "wait" -> settle(argument.toLong())
            "back" -> activity.onBackPressed()
            else -> error("unknown step: $step")
        }
        show(step)
    }

    /** Runs the app's own flow for a while and follows the screens it opens. */
    private fun settle(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50) // the server's answers arrive on other threads
        } while (System.currentTimeMillis() < end)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity
        while (next != null) {
            val target = next.component?.className
            if (target == null || target.startsWith("android") || !target.startsWith(BuildConfig.APPLICATION_ID)) {
                println("-> the phone opens: $next")
            } else {
                activity = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, next).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                show("opened ${activity.javaClass.simpleName}")
            }
            next = shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun find(name: String): View {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        return dialog()?.findViewById(id) ?: activity.findViewById(id) ?: error("no view $name on screen")
    }

    private fun row(listId: Int, position: Int): View {
        val list = dialog()?.findViewById<RecyclerView>(listId) ?: activity.findViewById(listId)
        return TestSupport.row(list, position)
    }

    private fun show(title: String) {
        val screen = activity.window.decorView
        val dialog = dialog()
        println("== $title: ${activity.javaClass.simpleName}${if (dialog != null) " + dialog" else ""}")
        println("   " + (TestSupport.texts(screen) + (dialog?.let { TestSupport.texts(it.window!!.decorView) } ?: emptyList())).joinToString(" | "))
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        screen.draw(canvas)
        dialog?.window?.decorView?.let { box ->
            box.measure(View.MeasureSpec.makeMeasureSpec(screen.width * 9 / 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST))
            box.layout(0, 0, box.measuredWidth, box.measuredHeight)
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - box.width) / 2f, (screen.height - box.height) / 2f)
            box.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/%02d-%s.png".format(shot++, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
