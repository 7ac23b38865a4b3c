package com.ixvano.android.msg.components.bottombar;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * An action of a {@link BottomBar}: its key, icon and title (-1 for none) and what a tap does.
 * Items are told apart by their key.
 */
public class BottomBarItem {
    public String key;
    public int iconRes = -1;
    public int titleRes = -1;
    public View.OnClickListener listener;
    /** The object the tap is handed to, when the listener forwards it (such as a play handler). */
    public Object clickHandler;

    @Override
    public boolean equals(Object other) {
        return other instanceof BottomBarItem && key != null && key.equals(((BottomBarItem) other).key);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "BottomBarItem[" + key + "]";
    }
}
