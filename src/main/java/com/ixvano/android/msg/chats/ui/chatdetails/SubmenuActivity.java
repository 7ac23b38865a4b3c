/*
 * Hosts the chat details submenu as one ChatDetailsSubmenuFragment in the activity's content view.
 * On first creation the fragment takes the launching intent through applyIntent and is committed
 * synchronously. When the activity is recreated, the restored fragment is kept. Back presses go to
 * the default activity handling.
 */
package com.ixvano.android.msg.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.WmcBaseFragment;
import unnamed.ChatDetailsSubmenuFragment;
import unnamed.ThemeResolver;

/**
 * The type Submenu activity
 *
 */
public class SubmenuActivity extends BaseActivity {

    /**
     * Instantiates a new Submenu activity.
     */
    public SubmenuActivity() {
        // The inherited logTag is set in the constructor, before any lifecycle callback can use
        // it.
        logTag = "SubmenuActivity";
    }

    @Override
    public final int getCustomTheme() {
        // The style comes from a theme attribute, so it follows the current theme.
        return ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public final void onBackPressed() {
        final ChatDetailsSubmenuFragment submenuFragment =
                (ChatDetailsSubmenuFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle means the fragment manager is restoring the fragment, so a new one is
        // created only on a fresh start.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final Intent intent = getIntent();
            final WmcBaseFragment fragment = new ChatDetailsSubmenuFragment();
            fragment.applyIntent(intent);
            // commitNow attaches the fragment synchronously under android.R.id.content before
            // onCreate returns.
            transaction.replace(android.R.id.content, fragment).commitNow();
        }
    }
}
