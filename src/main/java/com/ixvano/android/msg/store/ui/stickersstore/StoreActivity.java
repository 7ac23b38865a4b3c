/*
 * Hosts the sticker store screen. On a fresh start it places a StoreTabNavFragment in the window's
 * content area, and on back it lets that fragment act before the activity's default handling.
 */
package com.ixvano.android.msg.store.ui.stickersstore;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.AttributeResolver;
import unnamed.WmcBaseFragment;

public class StoreActivity extends BaseActivity
{
	@Override
	public final int getCustomTheme()
	{
		// The theme is looked up from a theme attribute at runtime rather than being a fixed style
		// id.
		return AttributeResolver.INSTANCE.resolve(R.attr.applicationTranslucentOnTabletTheme);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This only runs on a first launch. After recreation the fragment manager restores the
		// fragment it already holds, and replacing it would throw away that restored instance and
		// its state.
		if (savedInstanceState == null)
		{
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(android.R.id.content, new StoreTabNavFragment());
			transaction.commit();
		}
	}

	@Override
	public final void onBackPressed()
	{
		final FragmentManager fm = getSupportFragmentManager();
		// The cast assumes whatever fills android.R.id.content is a WmcBaseFragment; the fragment
		// gets first refusal on back.
		final WmcBaseFragment fragment = (WmcBaseFragment) fm.findFragmentById(android.R.id.content);
		// This starts as false, so when no fragment is found, back falls through to the activity's
		// default handling.
		boolean backPressConsumed = false;
		if (fragment != null)
		{
			backPressConsumed = fragment.handleBackPressed();
		}
		if (!backPressConsumed)
		{
			super.onBackPressed();
		}
	}
}
