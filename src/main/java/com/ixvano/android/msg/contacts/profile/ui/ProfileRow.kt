package com.ixvano.android.msg.contacts.profile.ui

/**
 * A row of the contact profile list: the actions header ([AdapterRow]) or one of the contact's
 * data ([ContactRow]).
 */
abstract class ProfileRow : ProfileItem() {

    /** The view type of the row in the list. */
    abstract val viewType: Int
}
