/*
 * Themes the window with a resolved status bar colour and background on every creation. Only on
 * first creation does it show a MediaExchangePreviewFragment configured from the launch intent.
 */
package com.ixvano.android.msg.mediaexchange.preview;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.ActivityStateChecker;
import unnamed.WmcBaseFragment;
import unnamed.MediaExchangePreviewFragment;
import unnamed.ThemeResolver;

/**
 * Entry point for preview in Media Exchange module.
 */
public class MediaExchangePreviewActivity extends BaseActivity
{

	public MediaExchangePreviewActivity()
	{
		super();
		logTag = "MediaExchangePreviewActivity";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ThemeResolver resolver = ThemeResolver.INSTANCE;
		int statusBarColor = resolver.resolve(R.attr.statusBarMediaExchangeColor);
		ActivityStateChecker.applyStatusBarColor(this, statusBarColor);
		getWindow().setBackgroundDrawableResource(
			resolver.resolve(R.attr.mediaExchangePreviewBackground));
		// On recreation the fragment manager restores the earlier fragment, so a new one is built
		// only on a fresh start.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Intent intent = getIntent();
			WmcBaseFragment f = new MediaExchangePreviewFragment();
			// The whole intent is handed to the fragment through applyIntent instead of through
			// setArguments.
			f.applyIntent(intent);
			ft.replace(android.R.id.content, f).commit();
		}
	}
}
