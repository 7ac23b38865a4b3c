package com.ixvano.android.msg.presence.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.WmcBaseFragment;
import unnamed.MyProfileOtherInformationFragment;
import unnamed.ThemeResolver;

/**
 * Activity class which handles other information for my profile.
 * @see BaseActivity
 */
public class MyProfileOtherInformationActivity extends BaseActivity{
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only build the fragment on a fresh start; after recreation the restored fragment is kept
        // along with the intent it was given.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MyProfileOtherInformationFragment myProfileOtherInformationFragment = new MyProfileOtherInformationFragment();
            // The fragment reads its arguments from the launching intent, so the intent must be
            // set before the transaction commits.
            myProfileOtherInformationFragment.setIntent(getIntent());
            transaction.replace(android.R.id.content, myProfileOtherInformationFragment).commit();
        }
    }

    @Override
    public final int getCustomTheme() {
        return ThemeResolver.INSTANCE.resolveResourceId(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public final void onBackPressed() {
        WmcBaseFragment fragment = (WmcBaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The cast assumes the content container only ever holds a WmcBaseFragment; a press it
        // leaves unhandled, or an empty container, uses default back behavior.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
