/*
 * Retrofit 1 description of the tracker server's endpoints, covering user and device registration,
 * device listing, notifications, device state, location updates and device deletion. Each method
 * is asynchronous: it returns nothing and hands the raw, unconverted Response or the error to the
 * Callback. Most calls are form-encoded POSTs whose annotated parameters become form fields;
 * deleteDevice is a GET whose parameters go into the query string. Several calls identify one
 * device by the pair uid and mac_address.
 */
package com.evrivik.phone.tracker.app_2020.utils

import retrofit.Callback
import retrofit.client.Response
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.Query

interface WebAPI {

    @FormUrlEncoded
    @POST("/user_reg.php")
    fun addUser(@Field("name") name: String, @Field("email") email: String,callback: Callback<Response>)

    @FormUrlEncoded
    @POST("/get_all_devices.php")
    fun getAllDevices(@Field("uid") uid: String, callback: Callback<Response>)

    /**
     * Sends the device's location as latitude and longitude strings, plus the token and
     * mac_address, in one form.
     */
    @FormUrlEncoded
    @POST("/get_device_reg.php")
    fun regNewDevice(@Field("devicename") devicename: String, @Field("uid") uid: String, @Field("model") model: String, @Field("token") token: String, @Field("latitude") latitude: String, @Field("longitude") longitude: String, @Field("mac_address") mac_address: String,callback: Callback<Response>)

    @FormUrlEncoded
    @POST("/send_lasthope.php")
    fun sendLastTry(@Field("uid") uid: String, @Field("mac_address") mac_address: String, @Field("title") title: String, @Field("body") body: String, callback: Callback<Response>)


    @FormUrlEncoded
    @POST("/send_notification.php")
    fun sendNotification(@Field("uid") uid: String, @Field("mac_address") mac_address: String, @Field("title") title: String, @Field("body") body: String, callback: Callback<Response>)


    /**
     * uid and mac_address travel in the URL query string rather than a form body.
     */
    @GET("/delete_device.php")
    fun deleteDevice(@Query("uid") uid: String, @Query("mac_address") mac_address: String, callback: Callback<Response>)

    /**
     * isActive is sent as an integer form field.
     */
    @FormUrlEncoded
    @POST("/change_device_state.php")
    fun changeStateDevice(@Field("uid") uid: String, @Field("model") model: String, @Field("token") token: String, @Field("is_active") isActive: Int,callback: Callback<Response>)

    @FormUrlEncoded
    @POST("/update_location.php")
    fun updateLocation(@Field("uid") uid: String, @Field("mac_address") mac_address: String, @Field("latitude") latitude: String, @Field("longitude") longitude: String, callback: Callback<Response>)

}
