/*
 * Shows a multi-line editing screen by placing one EditMultiLineFragment over the window content,
 * passing it the launching intent, with a theme read from an attribute.
 */
package com.ixvano.android.msg.multiline.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.ThemeResolver;
import unnamed.EditMultiLineFragment;

public class EditMultiLineActivity extends BaseActivity {

    public EditMultiLineActivity() {
        logTag = "EditMultiLineActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a first start: after recreation the fragment manager restores the fragment, so
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final EditMultiLineFragment fragment = new EditMultiLineFragment();
            fragment.setLaunchIntent(getIntent());
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public final int getCustomTheme() {
        // The returned theme id is looked up from a theme attribute, not a fixed style.
        return ThemeResolver.INSTANCE.resolveAttr(R.attr.applicationTranslucentOnTabletTheme);
    }
}
