package com.evrivik.phone.tracker.app_2020.receiver

import android.app.admin.DeviceAdminReceiver

/**
 * The device-admin component (policies in res/xml/device_admin.xml: force-lock, wipe-data) that
 * lock, erase and uninstall go through.
 */
class AdminReceiver : DeviceAdminReceiver()
