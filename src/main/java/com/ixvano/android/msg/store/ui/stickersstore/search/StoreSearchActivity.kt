package com.ixvano.android.msg.store.ui.stickersstore.search

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.StoreSearchFragment

/** Finds a sticker package of the store ([StoreSearchFragment]). */
class StoreSearchActivity : FragmentHostActivity() {

    init {
        logTag = "StoreSearchActivity"
    }

    override fun createFragment(): Fragment = StoreSearchFragment()
}
