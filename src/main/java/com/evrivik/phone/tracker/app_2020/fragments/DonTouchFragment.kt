/*
 * Inflates its layout through view binding and shows it, with no listeners or state of its own.
 */
package com.evrivik.phone.tracker.app_2020.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrivik.phone.tracker.app_2020.databinding.FragmentDonTouchBinding

class DonTouchFragment : Fragment()
{

    lateinit var binding: FragmentDonTouchBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentDonTouchBinding.inflate(layoutInflater, container, false)
        return binding.root
    }


}
