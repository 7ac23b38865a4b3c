package com.ixvano.android.msg.contacts.profile.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Shows the profile of the address book's contact with the intent's contact id ([ContactProfileFragment]). */
class ContactProfileActivity : FragmentHostActivity() {

    init {
        logTag = "ContactProfileActivity"
    }

    override val fragmentClassName: String? = ContactProfileFragment::class.java.name
}
