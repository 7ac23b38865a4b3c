/*
 * Hosts a StoreCategoryItemsFragment in the window's content area and passes it the launching
 * intent. The fragment is created only on a fresh start. On back, the fragment gets the first
 * chance to handle it.
 */
package com.ixvano.android.msg.store.ui.stickersstore.categories;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.AttributeResolver;
import unnamed.WmcBaseFragment;
import unnamed.StoreCategoryItemsFragment;

/**
 * Store Category Items activity
 */
public class StoreCategoryItemsTabNavActivity extends BaseActivity {

    @Override
    public int getCustomTheme() {
        return AttributeResolver.INSTANCE.resolve(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored the fragment, so a new one is
        // not created.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            WmcBaseFragment fragment = new StoreCategoryItemsFragment();
            // The launching intent is passed on so the fragment can read the category extras it
            // was started with.
            fragment.setIntentArguments(intent);
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The cast assumes the content fragment is a WmcBaseFragment. It may consume back first;
        // otherwise the activity's default back handling runs.
        WmcBaseFragment fragment = (WmcBaseFragment) fm.findFragmentById(android.R.id.content);
        // This starts as false, so when no fragment is present the activity's default back
        // handling runs.
        boolean backPressConsumed = false;

        if (fragment != null) {
            backPressConsumed = fragment.handleBackPressed();
        }

        if (!backPressConsumed) {
            super.onBackPressed();
        }
    }

}
