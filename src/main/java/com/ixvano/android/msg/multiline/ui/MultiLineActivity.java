/*
 * Wraps one MultiLineFragment as the whole window content and passes it the intent this activity
 * was started with, using a theme resolved from an attribute.
 */
package com.ixvano.android.msg.multiline.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.MultiLineFragment;
import unnamed.ThemeResolver;

public class MultiLineActivity extends BaseActivity {

    public MultiLineActivity() {
        logTag = "MultiLineActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being recreated and the existing fragment comes
        // back on its own.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final MultiLineFragment fragment = new MultiLineFragment();
            fragment.setLaunchIntent(getIntent());
            // Replacing the root content view keeps exactly one fragment there.
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public final int getCustomTheme() {
        return ThemeResolver.INSTANCE.resolveAttr(R.attr.applicationTranslucentOnTabletTheme);
    }
}
