package com.evrivik.phone.tracker.app_2020.services

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.evrivik.phone.tracker.app_2020.activities.ContactOwnerActivity
import com.evrivik.phone.tracker.app_2020.activities.RemoteFlashLightActivity
import com.evrivik.phone.tracker.app_2020.activities.RemoteRingPhone
import com.evrivik.phone.tracker.app_2020.receiver.AdminReceiver
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the commands another phone of the account sent (data "title" and "body", as
 * send_notification and send_lasthope pass them) and carries them out on this phone.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val title = remoteMessage.data["title"]
        val body = remoteMessage.data["body"]
        val policyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val isAdmin = policyManager.isAdminActive(ComponentName(this, AdminReceiver::class.java))
        when (title) {
            "ringPlay", "ringSilent" -> open(Intent(this, RemoteRingPhone::class.java))
            "flashlight" -> open(Intent(this, RemoteFlashLightActivity::class.java).putExtra("title", title).putExtra("message", body))
            "lockPhone" -> if (isAdmin) policyManager.lockNow()
            "eraseData" -> if (isAdmin) policyManager.wipeData(0)
            // Last try: the title is the owner's contact number, the body the message.
            else -> open(Intent(this, ContactOwnerActivity::class.java).putExtra("title", title).putExtra("message", body))
        }
    }

    override fun onNewToken(token: String) {
        SharedPreferencesUtils.saveData(this, "deviceToken", token)
    }

    private fun open(intent: Intent) {
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
