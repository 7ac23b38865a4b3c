package com.ixvano.android.msg.contacts.profile.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Shows a contact's or a group's picture full size (`unnamed.ProfileImagePreviewFragment`), with its save and share actions. */
class ProfileImagePreviewActivity : FragmentHostActivity() {

    init {
        logTag = "ProfileImagePreviewActivity"
    }

    override val fragmentClassName: String? = "unnamed.ProfileImagePreviewFragment"
}
