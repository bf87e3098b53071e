package com.evrivik.phone.tracker.app_2020.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.evrivik.phone.tracker.app_2020.services.CustomService
import com.evrivik.phone.tracker.app_2020.utils.SharedPreferencesUtils

/**
 * Declared disabled; BaseActivity.setOverLayPermissions enables it. After a boot it restarts
 * CustomService when the protection notification was accepted ("notification" stored true).
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED && SharedPreferencesUtils.getBool(context, "notification")) {
            val service = Intent(context, CustomService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service)
            } else {
                context.startService(service)
            }
        }
    }
}
