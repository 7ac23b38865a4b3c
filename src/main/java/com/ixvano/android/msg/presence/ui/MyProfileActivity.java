/*
 * Hosts the profile screen as one fragment in the window's content area, lets that fragment
 * consume back presses before the default handling, and supplies a theme resolved from a theme
 * attribute.
 */
package com.ixvano.android.msg.presence.ui;

import android.os.Bundle;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.WmcBaseFragment;
import unnamed.MyProfileFragment;
import unnamed.ThemeResolver;

/**
 * Activity class which displays my profile details
 * @see BaseActivity
 */
public class MyProfileActivity extends BaseActivity{
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing fragment, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MyProfileFragment())
                    .commit();
        }
    }

    @Override
    public final void onBackPressed() {
        WmcBaseFragment fragment = (WmcBaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The default back handling runs when the container is empty or the fragment returns
        // false.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public final int getCustomTheme() {
        return ThemeResolver.INSTANCE.resolveResourceId(R.attr.applicationTranslucentOnTabletTheme);
    }
}
