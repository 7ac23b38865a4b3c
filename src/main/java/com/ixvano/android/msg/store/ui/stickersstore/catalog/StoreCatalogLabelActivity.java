/*
 * Shows the sticker items for one catalogue label. The toolbar title is picked from the label
 * extra, a search menu action opens store search, and a StoreCatalogLabelFragment fills the
 * container using the launching intent. On back, the fragment in R.id.container gets the first
 * chance to handle it.
 */
package com.ixvano.android.msg.store.ui.stickersstore.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;

import unnamed.ActivityStateChecker;
import unnamed.AppBackupProvider;
import unnamed.WmcBaseFragment;
import unnamed.IntentCreator;
import unnamed.AppLog;
import unnamed.NavigationClickListener;
import unnamed.AttributeResolver;
import unnamed.StoreCatalogLabelFragment;

public class StoreCatalogLabelActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

	public static final int defaultLabel;

	static {
		defaultLabel = 0;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.store_catalogue_label_activity);

		final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		final Intent intent = getIntent();
		// The label extra must be present, because a switch on a null String throws
		// NullPointerException.
		final String label = intent.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_LABEL");
		switch (label) {
			case "new":
				toolbar.setTitle(R.string.store_items_new_stickers);
				break;
			// Both "recommended" and "stickers_recommended" get the same title. Any label not
			// listed here leaves the toolbar title unchanged.
			case "recommended":
			case "stickers_recommended":
				toolbar.setTitle(R.string.store_items_recommended_stickers);
				break;
			case "top":
				toolbar.setTitle(R.string.store_items_top_stickers);
				break;
			case "free":
				toolbar.setTitle(R.string.store_items_free_stickers);
				break;
		}

		toolbar.inflateMenu(R.menu.store_sticker_store_menu);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationAction(0, new NavigationClickListener(this, 5));

		// On recreation the restored fragment is kept rather than replaced with a new one.
		if (savedInstanceState == null) {
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			WmcBaseFragment fragment;
			fragment = new StoreCatalogLabelFragment();
			// The fragment receives the whole launching intent, so it can read the same label
			// extra used for the title.
			fragment.setIntentArguments(intent);
			transaction.replace(R.id.container, fragment);
			transaction.commit();
		}
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
		// A click that arrives after the view is no longer available is dropped and reported as
		// unhandled.
		if (!ActivityStateChecker.isViewAvailable(this)) {
			AppLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
			return false;
		}
		final int id = item.getItemId();
		if (id == R.id.action_search) {
			AppBackupProvider.getInstance();
			final Intent intent = IntentCreator.createStoreSearchIntent(this);
			startActivity(intent);
			return true;
		}
		// Only the search item is handled. Every other item returns false.
		return false;
	}

	@Override
	public final int getCustomTheme() {
		return AttributeResolver.INSTANCE.resolve(R.attr.applicationTranslucentOnTabletTheme);
	}

	@Override
	public final void onBackPressed() {
		final FragmentManager fm = getSupportFragmentManager();
		// Back is offered to the fragment placed in R.id.container.
		final WmcBaseFragment fragment = (WmcBaseFragment) fm.findFragmentById(R.id.container);
		boolean backPressConsumed = false;

		if (fragment != null) {
			backPressConsumed = fragment.handleBackPressed();
		}

		if (!backPressConsumed) {
			super.onBackPressed();
		}
	}
}
