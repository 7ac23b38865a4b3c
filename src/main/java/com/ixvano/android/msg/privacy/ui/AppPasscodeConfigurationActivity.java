/*
 * Shows the passcode change screen by inflating its layout and placing a fragment, given the
 * launching intent, into that layout's frame container.
 */
package com.ixvano.android.msg.privacy.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.WmcBaseFragment;
import unnamed.ChangePasscodeFragment;

/**
 * Activity class which is used to configure a passcode
 * @see BaseActivity
 */
public class AppPasscodeConfigurationActivity extends BaseActivity {

    /**
     * Basic constructor
     */
    public AppPasscodeConfigurationActivity() {
        logTag = "AppPasscodeConfigurationActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the fragment goes into R.id.fl_fragment inside it
        // rather than the window content.
        setContentView(R.layout.change_passcode_screen);

        // Skipped on recreation, where the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            WmcBaseFragment fragment = new ChangePasscodeFragment();
            fragment.setIntent(getIntent());
            transaction.replace(R.id.fl_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    public final boolean isNotBackupPasscodeActivity() {
        return false;
    }
}
