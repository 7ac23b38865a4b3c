package com.ixvano.android.msg.store.ui.stickersstore.search

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import com.ixvano.android.msg.store.ui.stickersstore.StoreTabNavFragment

/** Finds a sticker package, in the sticker store ([StoreTabNavFragment]). */
class StoreSearchActivity : FragmentHostActivity() {

    init {
        logTag = "StoreSearchActivity"
    }

    override fun createFragment(): Fragment = StoreTabNavFragment()
}
