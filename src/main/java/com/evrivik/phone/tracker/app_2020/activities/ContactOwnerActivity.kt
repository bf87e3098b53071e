/*
 * Shows a message and a number passed in as Intent extras and lets the user open the dialer with
 * that number filled in. onCreate must fill mTitle before bContactHandler reads it.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityContactOwnerBinding

class ContactOwnerActivity : BaseActivity() {
    lateinit var binding: ActivityContactOwnerBinding
    private var mMessage: String = ""
    private var mTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactOwnerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val extras = intent.extras
        // If the extras bundle or the key is missing, this becomes the literal text "null",
        // because toString is called on a nullable result.
        mTitle = extras?.getString("title").toString()
        mMessage = extras?.getString("message").toString()
        binding.messageCustom.text = mMessage
        binding.numberCustom.text = getString(R.string.contact_number) + " " + mTitle
    }

    fun bContactHandler(view: View) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only fills in the number; the user still has to place the call.
        callIntent.data = Uri.parse("tel:$mTitle")
        startActivity(callIntent)
    }
}
