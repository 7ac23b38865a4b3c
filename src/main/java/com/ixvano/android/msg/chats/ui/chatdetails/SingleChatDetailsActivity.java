/*
 * Hosts the single chat details screen as one SingleChatDetailsFragment placed in the activity's
 * content view. On first creation the fragment receives the launching intent through applyIntent
 * and is committed synchronously. On recreation the restored fragment is kept. Back presses are
 * routed to that fragment whenever it is present.
 */
package com.ixvano.android.msg.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.WmcBaseFragment;
import unnamed.SingleChatDetailsFragment;
import unnamed.ThemeResolver;

/**
 * The type Single Chat details activity
 *
 */
public class SingleChatDetailsActivity extends BaseActivity {

    /**
     * Instantiates a new Single Chat details activity.
     */
    public SingleChatDetailsActivity() {
        // Set in the constructor so the inherited logTag is ready before any lifecycle callback
        // uses it.
        logTag = "SingleChatDetailsActivity";
    }

    @Override
    public final int getCustomTheme() {
        // Resolved from a theme attribute, so the concrete style follows the current theme.
        return ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public final void onBackPressed() {
        final SingleChatDetailsFragment singleChatDetailsFragment =
                (SingleChatDetailsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // When the fragment is present it handles the back press entirely, and super.onBackPressed
        // is not called. The activity's default back handling runs only when nothing occupies the
        // content view.
        if (singleChatDetailsFragment != null) {
            singleChatDetailsFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start creates the fragment; after recreation the fragment manager has
        // already restored it, with its state.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final Intent intent = getIntent();
            final WmcBaseFragment fragment = new SingleChatDetailsFragment();
            fragment.applyIntent(intent);
            // The synchronous commit guarantees that onBackPressed can find the fragment by
            // android.R.id.content as soon as onCreate has returned.
            transaction.replace(android.R.id.content, fragment).commitNow();
        }
    }
}
