package com.ixvano.android.msg.vcards.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.ContactListFragment

/** Lists the contacts of a vCard file to save or export them ([ContactListFragment]). */
class VCardListActivity : FragmentHostActivity() {

    init {
        logTag = "VCardListActivity"
    }

    override fun createFragment(): Fragment = ContactListFragment()
}
