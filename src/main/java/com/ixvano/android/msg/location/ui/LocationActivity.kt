package com.ixvano.android.msg.location.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Picks or shows a location for a conversation (`unnamed.LocationFragment`). */
class LocationActivity : FragmentHostActivity() {

    init {
        logTag = "LocationActivity"
    }

    override val fragmentClassName: String? = "unnamed.LocationFragment"
}
