/*
 * Builds a three-page sticker store (catalogue, categories, my stickers) in the tab strip and
 * pager held by the base class, and swaps that content for an "unavailable" placeholder when
 * FeatureFlags.isStoreAvailable() is false. Availability is tracked by registering with the
 * ConfigManager registry. Each configuration update posts an UpdateAvailabilityTask to the main
 * thread. The fragment behaves differently depending on its host: outside a TabNavActivity,
 * onResume and onPause start and stop the listening themselves. Inside a TabNavActivity, onResume
 * starts nothing and onPause only removes the listener. The storeAvailable flag links
 * updateAvailabilityUi and markNewPackagesAsSeen. The view fields set in onActivityCreated must be
 * in place before updateAvailabilityUi runs.
 */
package com.ixvano.android.msg.store.ui.stickersstore;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.TabNavActivity;
import com.ixvano.android.msg.components.behaviors.FixAppBarLayoutBehavior;
import com.ixvano.android.msg.components.fab.CustomFabContainer;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.control.ControlManager;
import com.dortatra.wcl.Configuration;
import com.witsoftware.storelib.StoreManager;
import com.witsoftware.wmc.uicomponents.font.FontButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttributeResolver;
import unnamed.BasePagerAdapter;
import unnamed.BaseStoreFragment;
import unnamed.ConfigManager;
import unnamed.ControlManagerImpl;
import unnamed.EnableServiceClickListener;
import unnamed.FeatureFlags;
import unnamed.LogHelper;
import unnamed.AppLog;
import unnamed.MenuActionListener;
import unnamed.MyStickersFragment;
import unnamed.RuntimeAnnotation;
import unnamed.StoreBaseCatalogFragment;
import unnamed.StoreCategoriesFragment;
import unnamed.TabFragmentCallbacks;
import unnamed.ToolbarIconUtils;
import unnamed.UpdateAvailabilityTask;

/**
 * Fragment used to setup the Store menu in tab navigation
 */
@RuntimeAnnotation
public class StoreTabNavFragment extends BaseStoreFragment
		implements MenuActionListener, ConfigManager.RegistryListener {

	/**
	 * Starts as true. updateAvailabilityUi and markNewPackagesAsSeen set it to false when the
	 * store is off. Only markNewPackagesAsSeen sets it back to true, after a check that finds the
	 * store available.
	 */
	public boolean storeAvailable = true;

	/**
	 * Found under R.id.cl_content in onActivityCreated and null before that. Under a
	 * TabNavActivity host, updateAvailabilityUi shows or hides this whole view.
	 */
	public View contentLayout;

	/**
	 * Outside a TabNavActivity, its CoordinatorLayout behavior is installed or removed as
	 * availability changes.
	 */
	public View appBarLayout;

	/**
	 * Inflated lazily from a ViewStub the first time the store is unavailable. Null means the stub
	 * has not been inflated yet. After that the same view is reused, because a ViewStub can be
	 * inflated only once.
	 */
	public View unavailableView;

	@Override
	public void setupTabs() {
		// tabs and tabTags are filled in the same order, so index i in each list describes the
		// same page.
		List<Fragment> tabs = new ArrayList<>(3);
		List<String> tabTags = new ArrayList<>(3);
		FragmentManager fm = getChildFragmentManager();

		// Add catalogue page
		tabLayout.addTab(R.layout.tab_store_base_catalog,
				"com.ixvano.android.msgSTORE_BASE_CATALOGUE_TAB_TAG");
		// A fragment already registered under this tag, for example one restored after recreation,
		// is reused. A new one is created only when none is found.
		Fragment catalogue = fm.findFragmentByTag("com.ixvano.android.msgSTORE_BASE_CATALOGUE_TAB_TAG");
		if (catalogue == null) {
			catalogue = new StoreBaseCatalogFragment();
		}
		tabs.add(catalogue);
		tabTags.add("com.ixvano.android.msgSTORE_BASE_CATALOGUE_TAB_TAG");

		// Add categories page
		tabLayout.addTab(R.layout.tab_store_categories,
				"com.ixvano.android.msgSTORE_CATEGORIES_TAB_TAG");
		Fragment categories = fm.findFragmentByTag("com.ixvano.android.msgSTORE_CATEGORIES_TAB_TAG");
		if (categories == null) {
			categories = new StoreCategoriesFragment();
		}
		tabs.add(categories);
		tabTags.add("com.ixvano.android.msgSTORE_CATEGORIES_TAB_TAG");

		// Add My Stickers page
		tabLayout.addTab(R.layout.tab_store_my_stickers,
				"com.ixvano.android.msgSTORE_MY_STICKERS_TAB_TAG");
		Fragment mystickers = fm.findFragmentByTag("com.ixvano.android.msgSTORE_MY_STICKERS_TAB_TAG");
		if(mystickers == null){
			mystickers = new MyStickersFragment();
		}
		tabs.add(mystickers);
		tabTags.add("com.ixvano.android.msgSTORE_MY_STICKERS_TAB_TAG");

		BasePagerAdapter pagerAdapter = new BasePagerAdapter(fm, tabs, tabTags);
		// The limit equals the page count (3 here), so every page stays alive while the user
		// swipes between them.
		viewPager.setOffscreenPageLimit(pagerAdapter.pages.size());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void setupTabToolbar(@Nullable CustomToolbar toolbar) {
		// The toolbar is kept so that updateAvailabilityUi and stopAvailabilityListening can later
		// hide or show its menus.
		this.toolbar = toolbar;
		// Setup toolbar of the selected page
		Fragment fragment = getPageFragment(tabLayout.getCurrentTabPosition());
		if (fragment instanceof TabFragmentCallbacks) {
			((TabFragmentCallbacks) fragment).setupTabToolbar(toolbar);
		}
		// set toolbar icon
		updateToolbarIcon();
	}

	@Override
	public void updateToolbarIcon() {
		ToolbarIconUtils.setToolbarIcon(getActivity(), toolbar, false);
	}

	@Override
	public void configureFab(@Nullable CustomFabContainer fab) {
		// Only a fab that has params is touched. Clearing its actions and refreshing leaves the
		// store tab with no floating actions.
		if (fab != null && fab.getParams() != null) {
			// no action for now, just remove the actions
			fab.setActions(null);
			fab.refresh();
		}
	}

	@Override
	@NonNull
	public String getTabTag() {
		return "Store";
	}

	@Nullable
	@Override
	public RecyclerView getRecyclerView() {
		// There is no single list to hand back for this tab, so the result is null.
		return null;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentLayout = getView().findViewById(R.id.cl_content);
		appBarLayout = getView().findViewById(R.id.appbar_layout);
		// New packages are marked as seen only on a first creation, not when state is restored.
		if (savedInstanceState == null) {
			markNewPackagesAsSeen();
		}
	}

	/**
	 * Packages are marked as seen only if the previous check also found the store available.
	 * Example: the store goes off, so storeAvailable is false. When it comes back, the first call
	 * skips marking and sets the flag to true. The next call then marks the packages.
	 */
	public void markNewPackagesAsSeen() {
		if (!FeatureFlags.isStoreAvailable()) {
			LogHelper.appendAndLog(new StringBuilder("Discover not available! mIsStoreAvailable="), storeAvailable, logTag, "markNewPackagesAsSeen");
			storeAvailable = false;
			return;
		}

		boolean currentAvailability = storeAvailable;
		LogHelper.logWithValue("currentAvailability=", logTag, "markNewPackagesAsSeen", currentAvailability);
		if (currentAvailability) {
			StoreManager.getInstance().markPackagesAsSeen();
		}
		storeAvailable = true;
	}

	@Override
	public void onPause()
	{
		// Inside a TabNavActivity only the listener is removed. Elsewhere
		// stopAvailabilityListening also restores the toolbar menus.
		if (getActivity() instanceof TabNavActivity) {
			ConfigManager.registry.removeListener(this);
		} else {
			stopAvailabilityListening();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listening starts here only outside a TabNavActivity.
		if (!(getActivity() instanceof TabNavActivity)) {
			startAvailabilityListening();
		}
	}

	@Override
	public void startAvailabilityListening() {
		ConfigManager.registry.addListener(this);
		// The UI is refreshed right away, so the screen matches the current availability without
		// waiting for a configuration update.
		updateAvailabilityUi();
	}

	@Override
	public void stopAvailabilityListening() {
		ConfigManager.registry.removeListener(this);
		// This undoes the hidden menu items and open menus that the unavailable branch of
		// updateAvailabilityUi may have left behind.
		toolbar.dismissMenus();
		toolbar.showMenuItems();
	}

	@UiThread
	public void updateAvailabilityUi() {
		// The available branch never sets storeAvailable to true; only markNewPackagesAsSeen does
		// that.
		if (FeatureFlags.isStoreAvailable()) {
			if (unavailableView != null) {
				unavailableView.setVisibility(View.GONE);
			}
			if (getActivity() instanceof TabNavActivity) {
				contentLayout.setVisibility(View.VISIBLE);
			} else {
				tabLayout.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
				// A fresh FixAppBarLayoutBehavior is installed each time the store shows as
				// available. The unavailable branch below removes it.
				lp.setBehavior(new FixAppBarLayoutBehavior());
			}
		} else {
			if (unavailableView == null) {
				final ViewStub unavailableViewStub = (ViewStub) getView().findViewById(R.id.v_unavailable_stub);
				unavailableView = unavailableViewStub.inflate();
			}
			unavailableView.setVisibility(View.VISIBLE);

			final ImageView unavailableImg = (ImageView) unavailableView.findViewById(R.id.iv_unavailable_image);
			final TextView unavailableTitle = (TextView) unavailableView.findViewById(R.id.tv_unavailable_title);
			final TextView unavailableSubtitle = (TextView) unavailableView.findViewById(R.id.tv_unavailable_subtitle);
			final FontButton enableButton = (FontButton) unavailableView.findViewById(R.id.btn_enable_service);

			final AttributeResolver resolver = AttributeResolver.INSTANCE;
			unavailableImg.setImageResource(resolver.resolve(R.attr.storeStickerUnavailableImage));
			unavailableTitle.setText(R.string.store_stickers_unavailable_title);
			unavailableSubtitle.setText(R.string.store_stickers_unavailable_subtitle);
			enableButton.setText(R.string.store_stickers_unavailable_button);
			// The listener is given this fragment, so the enable action is tied to this screen.
			enableButton.setOnClickListener(new EnableServiceClickListener(this, 2));
			// The enable button is shown only while ControlManagerImpl's activated flag is false.
			enableButton.setVisibility(!((ControlManagerImpl) ControlManager.getInstance()).activated ? View.VISIBLE : View.GONE);

			toolbar.hideMenuItems();
			toolbar.dismissMenus();

			if (getActivity() instanceof TabNavActivity) {
				contentLayout.setVisibility(View.GONE);
			} else {
				tabLayout.setVisibility(View.GONE);
				// INVISIBLE, unlike GONE, keeps the pager's layout space while its content is
				// hidden.
				viewPager.setVisibility(View.INVISIBLE);
				final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
				lp.setBehavior(null);
			}

			// Clearing the flag makes the next markNewPackagesAsSeen call skip marking, even if
			// the store is back by then.
			storeAvailable = false;
		}
	}

	@Override
	public void onFragmentVisible() {
		// Visibility is passed on to the current page first, and then new packages are marked as
		// seen.
		Fragment fragment = getPageFragment(tabLayout.getCurrentTabPosition());
		if (fragment instanceof TabFragmentCallbacks) {
			((TabFragmentCallbacks) fragment).onFragmentVisible();
		}
		markNewPackagesAsSeen();
	}

	@Override
	public void onTabHidden() {
	}

	@Override
	public void onTabReselected() {
	}

	@Override
	public void onConfigurationUpdated(@NonNull Configuration configuration, boolean mandatory) {
		AppLog.info(logTag, "onConfigurationUpdated", "Updating availability ui");
		// updateAvailabilityUi must run on the UI thread, so the update is posted to the main
		// thread instead of running inside this callback.
		runOnMainThread(new UpdateAvailabilityTask(this, 6));
	}
}
