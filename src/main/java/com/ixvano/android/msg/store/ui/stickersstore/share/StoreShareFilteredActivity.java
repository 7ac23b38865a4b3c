package com.ixvano.android.msg.store.ui.stickersstore.share;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.AttributeResolver;
import unnamed.AppLog;

/**
 * Lets the user pick one sticker of a category of the installed sticker packages (the category is
 * the intent's {@code EXTRA_STORE_FILTER}, e.g. 2 for selfie stickers). The list is the store's
 * filtered share fragment, placed directly in android.R.id.content with the intent's extras as its
 * arguments; it finishes the activity with the picked sticker ({@code EXTRA_BASE_STICKER}) as the
 * result. When the fragment cannot be made the activity finishes without a result.
 */
public class StoreShareFilteredActivity extends BaseActivity {

    /** The store fragment that lists the stickers of a category and returns the picked one. */
    private static final String FRAGMENT_CLASS = "unnamed.StoreShareFilteredFragment";

    @Override
    public final int getCustomTheme() {
        return AttributeResolver.INSTANCE.resolve(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState != null) {
            return;
        }
        final Fragment fragment;
        try {
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FRAGMENT_CLASS);
        } catch (RuntimeException e) {
            AppLog.error("StoreShareFilteredActivity", "onCreate", "Sticker list not available: " + e);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        final Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        transaction.commit();
    }
}
