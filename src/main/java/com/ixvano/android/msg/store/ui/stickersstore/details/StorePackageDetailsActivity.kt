package com.ixvano.android.msg.store.ui.stickersstore.details

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.StorePackageDetailsFragment

/** The details of a sticker package of the store ([StorePackageDetailsFragment]). */
class StorePackageDetailsActivity : FragmentHostActivity() {

    init {
        logTag = "StorePackageDetailsActivity"
    }

    override fun createFragment(): Fragment = StorePackageDetailsFragment()
}
