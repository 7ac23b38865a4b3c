/*
 * Hosts the group chat details screen as one GroupChatDetailsFragment that fills the activity's
 * content view. On first creation the fragment gets the launching intent through applyIntent and
 * is committed synchronously. When the activity is recreated, the fragment manager restores the
 * existing fragment instead. Back presses use the default activity handling.
 */
package com.ixvano.android.msg.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.WmcBaseFragment;
import unnamed.GroupChatDetailsFragment;
import unnamed.ThemeResolver;

/**
 * The type Group chat details activity
 *
 */
public class GroupChatDetailsActivity extends BaseActivity {

    /**
     * Instantiates a new Group chat details activity.
     */
    public GroupChatDetailsActivity() {
        // logTag is inherited from BaseActivity and is set in the constructor, so it is in place
        // before onCreate or any other lifecycle callback runs.
        logTag = "GroupChatDetailsActivity";
    }

    @Override
    public final int getCustomTheme() {
        // The theme comes from a theme attribute rather than a fixed style, so the actual style
        // depends on the theme active when this is resolved.
        return ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public final void onBackPressed() {
        final GroupChatDetailsFragment groupChatDetailsFragment =
                (GroupChatDetailsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the previous fragment; replacing it here would throw away that restored state.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final Intent intent = getIntent();
            final WmcBaseFragment fragment = new GroupChatDetailsFragment();
            fragment.applyIntent(intent);
            // commitNow runs the transaction synchronously, so the fragment is attached under
            // android.R.id.content by the time onCreate returns; that is the id onBackPressed
            // looks it up by.
            transaction.replace(android.R.id.content, fragment).commitNow();
        }
    }
}
