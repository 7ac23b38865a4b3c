package com.ixvano.android.msg.contacts.profile.ui;

import java.util.List;

import unnamed.Contact;

/**
 * One item of a contact profile list. The list's diff asks the items whether two of them stand for
 * the same entry and whether that entry's content changed.
 */
public abstract class ProfileItem {

    /** The values the row shows (a header row: the contact's actions). */
    public List values;

    /** The contact the row belongs to. */
    public Contact contact;

    /** True when {@code other} stands for the same entry as this item. */
    public abstract boolean isSameItem(ProfileItem other);

    /** True when {@code other} shows the same content as this item. */
    public abstract boolean isContentSame(ProfileItem other);
}
