/*
 * Runs a help screen that walks through three illustrated pages, each with an upper image and
 * text, a lower section that can be hidden, and a title line. On creation it inflates the view
 * binding, draws the first page through onstart, and wires the next button to setImagesText. The
 * field change carries state between taps: each call draws the screen for the current value and
 * stores the next one, so the six steps repeat in a loop.
 */
package com.evrivik.phone.tracker.app_2020.activities

import android.os.Bundle
import android.view.View
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.databinding.ActivityHelpBinding

class HelpActivity : BaseActivity() {

    /**
     * Assigned in onCreate before onstart or any click can reach it, and reading it earlier throws
     * because it is lateinit.
     */
    lateinit var binding: ActivityHelpBinding
    /**
     * Holds the step to draw on the next tap, not the one on screen. Its starting 1 is replaced by
     * 2 in onstart before any tap.
     */
    var change = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bannerAds(binding.banner)
        // Must follow the binding assignment, since onstart writes to the bound views.
        onstart()
        binding.btnNext.setOnClickListener(View.OnClickListener {
            setImagesText()
        })
    }

    /**
     * Draws the first page with its lower section hidden and sets change to 2, so the first tap
     * reveals that page's lower part instead of redrawing the same view.
     */
    fun onstart() {
        change = 2
        binding.llLower.setVisibility(View.GONE)
        binding.ivLower.setVisibility(View.GONE)
        binding.ivUpper.setImageResource(R.drawable.ic_h1_1)
        binding.ivLower.setImageResource(R.drawable.ic_h2_1)
        binding.tvUpper.setText(getString(R.string.help1_1))
        binding.tvLower.setText(getString(R.string.help1_1))
        binding.tvHelpFr.setText(getString(R.string.ring_phone))
    }

    // Steps through the help pages; each page is shown first with its lower part hidden, then with it visible.
    fun setImagesText() {
        // There is no else branch, and within this class change only holds 1 through 6. Any other
        // value would leave the screen unchanged.
        when (change) {
            1 -> {
                change = 2
                binding.llLower.setVisibility(View.GONE)
                binding.ivLower.setVisibility(View.GONE)
                binding.ivUpper.setImageResource(R.drawable.ic_h1_1)
                binding.ivLower.setImageResource(R.drawable.ic_h2_1)
                binding.tvUpper.setText(getString(R.string.help1_1))
                binding.tvLower.setText(getString(R.string.help1_1))
                binding.tvHelpFr.setText(getString(R.string.ring_phone))
            }
            2 -> {
                change = 3
                binding.llLower.setVisibility(View.VISIBLE)
                binding.ivLower.setVisibility(View.VISIBLE)
                binding.ivUpper.setImageResource(R.drawable.ic_h1_1)
                binding.ivLower.setImageResource(R.drawable.ic_h2_1)
                binding.tvUpper.setText(getString(R.string.help1_1))
                binding.tvLower.setText(getString(R.string.help1_2))
                binding.tvHelpFr.setText(getString(R.string.ring_phone))
            }
            // After onstart, taps one to six move change through 3, 4, 5, 6, 1, 2, so this branch
            // runs on the second tap.
            3 -> {
                change = 4
                binding.llLower.setVisibility(View.GONE)
                binding.ivLower.setVisibility(View.GONE)
                binding.ivUpper.setImageResource(R.drawable.ic_h2_1)
                binding.ivLower.setImageResource(R.drawable.ic_h2_2)
                binding.tvUpper.setText(getString(R.string.help2_1))
                binding.tvLower.setText(getString(R.string.help2_2))
                binding.tvHelpFr.setText(getString(R.string.ph_location))
            }
            4 -> {
                change = 5
                binding.llLower.setVisibility(View.VISIBLE)
                binding.ivLower.setVisibility(View.VISIBLE)
                binding.ivUpper.setImageResource(R.drawable.ic_h2_1)
                binding.ivLower.setImageResource(R.drawable.ic_h2_2)
                binding.tvUpper.setText(getString(R.string.help2_1))
                binding.tvLower.setText(getString(R.string.help2_2))
                binding.tvHelpFr.setText(getString(R.string.ph_location))
            }
            5 -> {
                binding.llLower.setVisibility(View.GONE)
                binding.ivLower.setVisibility(View.GONE)
                binding.ivUpper.setImageResource(R.drawable.ic_h3_1)
                binding.ivLower.setImageResource(R.drawable.ic_h3_2)
                binding.tvUpper.setText(getString(R.string.help3_1))
                binding.tvLower.setText(getString(R.string.help3_2))
                binding.tvHelpFr.setText(getString(R.string.erase_data))
                change = 6
            }
            6 -> {
                binding.llLower.setVisibility(View.VISIBLE)
                binding.ivLower.setVisibility(View.VISIBLE)
                binding.ivUpper.setImageResource(R.drawable.ic_h3_1)
                binding.ivLower.setImageResource(R.drawable.ic_h3_2)
                binding.tvUpper.setText(getString(R.string.help3_1))
                binding.tvLower.setText(getString(R.string.help3_2))
                binding.tvHelpFr.setText(getString(R.string.erase_data))
                // Wrapping to 1 makes the next tap return to the first page in the same state
                // onstart draws.
                change = 1
            }
        }
    }
}
