package com.evrivik.phone.tracker.app_2020.interfaces

/**
 * Answer of BaseActivity.checkPermission: every permission granted, or at least one refused.
 */
interface PermissionCallBack {
    fun grantFullPermissions()

    fun permissionNotGranted()
}
