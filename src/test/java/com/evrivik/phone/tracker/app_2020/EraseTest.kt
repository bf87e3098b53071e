/*
 * Robolectric test of the erase-data screen. It opens the screen from the signed-in home and
 * checks the first row's label. Tapping that row is expected to send an eraseData command, which
 * the test reads back from the command list that server records. Tapping the card is expected to
 * request device admin for AdminReceiver.
 */
package com.evrivik.phone.tracker.app_2020

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import com.evrivik.phone.tracker.app_2020.TestSupport.context
import com.evrivik.phone.tracker.app_2020.TestSupport.idleUntil
import com.evrivik.phone.tracker.app_2020.TestSupport.open
import com.evrivik.phone.tracker.app_2020.TestSupport.row
import com.evrivik.phone.tracker.app_2020.TestSupport.server
import com.evrivik.phone.tracker.app_2020.receiver.AdminReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The erase screen behind the sixth card. */
@RunWith(RobolectricTestRunner::class)
class EraseTest {
    @Test
    fun eraseScreenSendsTheEraseCommandAndAsksForTheAdmin() {
        TestSupport.signedInPhone()
        val home = TestSupport.startHome()
        val screen = open(home, R.id.fragment_erase_data).requireView()
        // Before any admin is granted, the card reads as an activate prompt.
        assertEquals(context.getString(R.string.activate), screen.findViewById<TextView>(R.id.tv_activate).text.toString())

        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_device_list)
        assertEquals(context.getString(R.string.erase_data), row(list, 0).findViewById<TextView>(R.id.lowerText).text.toString())
        // The list size before the tap is the index where this tap's command will be recorded.
        val before = server.commands.size
        row(list, 0).performClick()
        // The send finishes asynchronously, so the test idles until the "notification sent" toast
        // appears.
        idleUntil { ShadowToast.getTextOfLatestToast() == "notification sent" }
        // Compares the token, title and body in one list; the body "1" is the default argument.
        assertEquals(listOf("token-remote42", "eraseData", "1"), server.commands[before].let { listOf(it.token, it.title, it.body) })

        shadowOf(home).nextStartedActivityForResult // the admin request of the first start
        // The queue entry above was taken first, so the next read returns the request from this
        // tap.
        screen.findViewById<View>(R.id.cardView).performClick()
        val request = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.action)
        assertEquals(ComponentName(context, AdminReceiver::class.java), request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN))
    }
}
