package com.ixvano.android.msg.components.bottombar;

import androidx.annotation.StringRes;

/** A short message a bottom bar shows to the user (as a toast): the string {@link #textResId}. */
public final class BottomBarMessage {

    /** The text of the message; 0 or less for none. */
    @StringRes
    public final int textResId;

    public BottomBarMessage(@StringRes int textResId) {
        this.textResId = textResId;
    }
}
