package com.ixvano.android.msg.location.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.DisplayExtra

/**
 * Picks or shows a location for a conversation (`unnamed.LocationFragment`). What the screen
 * shows comes in the intent's "DISPLAY_EXTRA" ([unnamed.LocationParams]) and goes to the fragment
 * as its "ARG_KEY_PARAMS"; without it, the screen picks a location to send (mode 2).
 */
class LocationActivity : FragmentHostActivity() {

    init {
        logTag = "LocationActivity"
    }

    override val fragmentClassName: String? = "unnamed.LocationFragment"

    override fun createFragment(): Fragment {
        val fragment = super.createFragment()
        @Suppress("DEPRECATION")
        val params: Parcelable = intent?.getParcelableExtra("DISPLAY_EXTRA")
            ?: DisplayExtra.Builder().apply { mode = 2 }.build()
        val args = fragment.arguments ?: Bundle()
        args.putParcelable("ARG_KEY_PARAMS", params)
        fragment.arguments = args
        return fragment
    }
}
