/*
 * Static helpers that read and write one private preferences file, "FindPhone"; each call reopens
 * it by name, so callers pass only a Context and the same key reaches the same stored value.
 */
package com.evrivik.phone.tracker.app_2020.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils private constructor() {

    /**
     * The constructor is private and this block also throws, so no instance can exist; all members
     * live on the companion.
     */
    init {
        throw UnsupportedOperationException("Should not create instance of Util class. Please use as static..")
    }

    companion object {

        private val MY_PREF = "FindPhone"

        fun getBool(context: Context, key: String): Boolean {
            val sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE)
            // An unset key reads as false.
            return sp.getBoolean(key, false)
        }

        fun getText(context: Context, key: String): String? {
            val sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE)
            // null when the key was never saved.
            return sp.getString(key, null)
        }

        fun saveData(context: Context, key: String, value: String) {
            val sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE)
            val editor = sp.edit()
            // apply() stores asynchronously, so a read right afterward in this process still sees
            // the new value.
            editor.putString(key, value).apply()
        }

        fun saveData(context: Context, key: String, value: Int) {
            val sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putInt(key, value).apply()
        }

        fun saveData(context: Context, key: String, value: Boolean) {
            val sp = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE)
            val editor = sp.edit()
            // Booleans use commit(), which writes to disk synchronously and blocks the calling
            // thread, unlike the other overloads.
            editor.putBoolean(key, value).commit()
        }


        /**
         * Applies an editor the caller has already filled, batching several puts into one write.
         */
        fun saveData(editor: SharedPreferences.Editor) {
            editor.apply()
        }

    }
}
