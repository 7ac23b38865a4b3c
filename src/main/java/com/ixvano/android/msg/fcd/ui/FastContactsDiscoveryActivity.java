/*
 * Reads a serializable list of contact IDs from the launching intent and closes at once when the
 * list is empty. Otherwise it places a FastContactsDiscoveryFragment in the content area and
 * passes it the same list as its argument. Status bar setup runs only when the activity is not
 * shown as a dialog.
 */
package com.ixvano.android.msg.fcd.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.FastContactsDiscoveryFragment;
import unnamed.ThemeResolver;

/**
 * Fast Contacts Discovery Activity
 */
public final class FastContactsDiscoveryActivity extends BaseActivity {

    @Override
    public final void onCreate(@Nullable final Bundle savedI) {
        super.onCreate(savedI);

        // Extract contacts to display from the intent
        final ArrayList contactIds = (ArrayList) getIntent().getSerializableExtra(
                "com.ixvano.android.msg.intent.extra.CONTACT_IDS");

        // The launching intent must carry the contact list extra, because isEmpty is called on it
        // directly.
        if (contactIds.isEmpty()) {
            // No contacts to discover, close the activity
            finish();
            // Returning here after finish keeps a fragment from being committed for an activity
            // that is closing.
            return;
        }

        if (!isShowAsDialog()) {
            // Not shown as a dialog
            ActivityUtils.setupStatusBar(this);
        }

        // Initialize the fast contacts discovery fragment
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment fragment = new FastContactsDiscoveryFragment();
        final Bundle args = new Bundle(1);
        // The fragment reads the list under its own key, not under the activity's intent extra
        // key.
        args.putSerializable("com.ixvano.android.msg.intent.extra.FAST_DISCOVERY_CONTACT_IDS", contactIds);
        fragment.setArguments(args);
        // Using replace rather than add swaps out any fragment already in the content view, so
        // only one discovery fragment is shown there; no layout is inflated.
        fragmentTransaction.replace(android.R.id.content, fragment).commit();
    }

    @Override
    public final int getCustomTheme() {
        // The theme resource comes from the current theme's status bar theme attribute.
        return ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationStatusBarTheme);
    }
}
