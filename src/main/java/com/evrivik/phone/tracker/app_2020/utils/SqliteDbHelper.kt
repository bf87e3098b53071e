/*
 * Keeps recorded GPS points and keyed integer states in the local SQLite database "find_phone".
 * gps_location_tb holds one text row per point (date, time, latitude, longitude); touch_tb maps a
 * text key to one integer. addGpsTrack writes points, getAllGpsLocation summarizes them per date,
 * and getAllViewLocation lists the points of one date. changeState inserts or updates a key
 * depending on what getState finds. The write methods close the database when done; the read
 * methods leave it open, and the next writableDatabase call reopens it.
 */
package com.evrivik.phone.tracker.app_2020.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.evrivik.phone.tracker.app_2020.models.CustomDate
import com.evrivik.phone.tracker.app_2020.models.CustomLocation

class SqliteDbHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase?) {
        val qry = "CREATE TABLE $TABLE_NAME(" +
                "$KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "$COLUMN_DATE TEXT," +
                "$COLUMN_TIME TEXT," +
                "$COLUMN_LAT TEXT," +
                "$COLUMN_LONG TEXT);"

        db?.execSQL(qry)

        val qrytouch = "CREATE TABLE $TABLE_TOUCH($COLUMN_T_KEY TEXT PRIMARY KEY,$COLUMN_STATE INTEGER);"
        db?.execSQL(qrytouch)
    }

    /**
     * Every upgrade drops both tables before recreating them, so stored points and states are
     * lost.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (newVersion > oldVersion) {
            db?.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            db?.execSQL("DROP TABLE IF EXISTS $TABLE_TOUCH")
        }
        onCreate(db)
    }

    fun addGpsTrack(date: String, lat: String, longi: String, time: String) {
        val db = writableDatabase
        val values =  ContentValues()
        values.put(COLUMN_DATE, date)
        values.put(COLUMN_TIME, time)
        values.put(COLUMN_LAT, lat)
        values.put(COLUMN_LONG, longi)

        // insert returns the new row id, or -1 on failure, which logs "not inserted".
        val success = db.insert(TABLE_NAME, null, values)
        db.close()
        if (success > 0) {
            Log.d(AppConstants.TAG_INFO, "inserted")

        } else{
            Log.d(AppConstants.TAG_INFO, "not inserted")
        }
    }

    fun changeState(key: String, state: Int) {
        val db = writableDatabase
        val values =  ContentValues()
        values.put(COLUMN_T_KEY, key)
        values.put(COLUMN_STATE, state)

        // getState runs on the same open database and does not close it, so db stays usable below.
        val curState = getState(key)

        // -1 is getState's value for a missing key, which selects insert; otherwise the existing
        // row is updated.
        if (curState == -1){
            val success = db.insert(TABLE_TOUCH, null, values)
            if (success > 0) {
                Log.d(AppConstants.TAG_INFO, "inserted")

            } else{
                Log.d(AppConstants.TAG_INFO, "not inserted")
            }
        }else{
            // update returns the number of changed rows; an exception is logged and counted as 0.
            val success = try {
                db.update(TABLE_TOUCH, values, "$COLUMN_T_KEY = ?", arrayOf(key))
            }catch (e: Exception){
                e.printStackTrace()
                0
            }

            if (success > 0) {
                Log.d(AppConstants.TAG_INFO, "inserted")
            } else{
                Log.d(AppConstants.TAG_INFO, "not inserted")
            }
        }

        db.close()
    }


    /**
     * Returns -1 when the key is absent or the query throws; c_key is the primary key, so the loop
     * sees at most one row.
     */
    fun getState(key: String): Int{
        val db = writableDatabase
        var curValue = -1
        try {
            val query = db.rawQuery("SELECT * FROM $TABLE_TOUCH WHERE $COLUMN_T_KEY = ?", arrayOf(key))

            while (query.moveToNext()) {
                curValue = query.getInt(query.getColumnIndexOrThrow(COLUMN_STATE))
            }
            query.close()
        }catch (e: Exception){
            e.printStackTrace()
        }

        return curValue
    }

    /**
     * One entry per distinct date; empty tables give an empty list, and without ORDER BY the row
     * order is SQLite's.
     */
    fun getAllGpsLocation(): ArrayList<CustomDate> {
        val locationList = ArrayList<CustomDate>()
        val db = writableDatabase
        // one row per date with the number of stored points
        val query = db.rawQuery("SELECT $COLUMN_DATE,Count($COLUMN_DATE) AS Counter  FROM $TABLE_NAME GROUP by $COLUMN_DATE", null)
        while (query.moveToNext()) {
            val date = query.getString(query.getColumnIndexOrThrow(COLUMN_DATE))

            val counter = query.getString(query.getColumnIndexOrThrow("Counter"))

            val dateModel = CustomDate(date, counter)

            locationList.add(dateModel);
        }
        query.close()

        return locationList
    }

    fun getAllViewLocation(dated: String): ArrayList<CustomLocation> {
        val locationList = ArrayList<CustomLocation>()
        val db = writableDatabase
        // The date must match the stored text exactly, so callers pass it in the same format
        // addGpsTrack stored.
        val query = db.rawQuery("select * from  $TABLE_NAME where $COLUMN_DATE = ?", arrayOf(dated))
        while (query.moveToNext()) {
            val id = query.getInt(query.getColumnIndexOrThrow(KEY_ID))
            val date = query.getString(query.getColumnIndexOrThrow(COLUMN_DATE))
            val time = query.getString(query.getColumnIndexOrThrow(COLUMN_TIME))
            val lat= query.getString(query.getColumnIndexOrThrow(COLUMN_LAT))
            val longi = query.getString(query.getColumnIndexOrThrow(COLUMN_LONG))

            val dateModel = CustomLocation(id, date, time, lat, longi)

            locationList.add(dateModel);
        }
        query.close()

        return locationList
    }



    companion object{
        private const val DATABASE_NAME = "find_phone"
        /**
         * Raising this number makes SQLite call onUpgrade, which wipes both tables.
         */
        private const val DATABASE_VERSION = 2

        const val TABLE_NAME = "gps_location_tb"
        const val TABLE_TOUCH = "touch_tb"
        private const val KEY_ID = "id"

        const val COLUMN_DATE = "c_date"
        const val COLUMN_TIME = "c_time"
        const val COLUMN_LAT = "c_lat"
        const val COLUMN_LONG = "c_longi"
        const val COLUMN_T_KEY = "c_key"
        const val COLUMN_STATE = "c_value"
    }
}
