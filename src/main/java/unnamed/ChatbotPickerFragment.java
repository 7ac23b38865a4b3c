package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.store.ui.chatbots.categories.ChatbotsCategoriesActivity;

/**
 * Chatbot store picker, optionally filtered by a category.
 */
public final class ChatbotPickerFragment extends ChatbotListFragment implements Toolbar.OnMenuItemClickListener
{
	private static final String CHATBOT_ALL_CATEGORIES_ID = "CHATBOT_ALL_CATEGORIES_ID";

	// category extras of the launching Intent.
	private static final String EXTRA_STORE_CATEGORY_NAME_KEY = "com.ixvano.android.msg.intent.extra.EXTRA_STORE_CATEGORY_NAME";
	private static final String EXTRA_STORE_CATEGORY_ID_KEY = "com.ixvano.android.msg.intent.extra.EXTRA_STORE_CATEGORY_ID";

	// saved instance state key of the filtering category
	private static final String SAVED_INSTANCE_FILTERING_CATEGORY_ID_KEY = "SAVED_INSTANCE_FILTERING_CATEGORY_ID";

	/**
	 * This sentinel means no category filter; loadChatbots then passes null as the category.
	 */
	public String filterCategoryId = CHATBOT_ALL_CATEGORIES_ID;
	public String categoryName = "";
	public boolean fromStoreCategory = false;

	@Override
	public final void addCategoryMenuItem()
	{
		final boolean qrCodeEntryAllowed = FeatureFlags.isChatbotSearchEnabled()
			&& CHATBOT_ALL_CATEGORIES_ID.equals(filterCategoryId);
		final String title = getString(R.string.chatbot_picker_qr_scan);
		final int iconRes = ThemeResolver.INSTANCE.resolveResourceId(R.attr.chatBotChatScanQrCodeIcon);
		// The entry is found with contains and removed by comparing it to this new instance, so
		// this depends on MenuEntry equality.
		final MenuEntry qrCodeEntry = new MenuEntry();
		qrCodeEntry.iconRes = iconRes;
		qrCodeEntry.title = title;
		if (qrCodeEntryAllowed)
		{
			// the QR code entry is kept at the top of the list
			if (adapter.items.contains(qrCodeEntry))
			{
				// An existing entry is moved back to the top instead of being added a second time.
				adapter.moveItem(qrCodeEntry, 0);
			}
			else
			{
				adapter.items.add(0, qrCodeEntry);
				adapter.notifyInserted(0);
			}
		}
		else
		{
			// The entry is removed whenever search is off or a single category is being filtered.
			adapter.removeItem(qrCodeEntry);
		}
	}

	@Override
	public final void loadChatbots(final int page)
	{
		// Example: with a menu entry at the top, page 3 asks the presenter for page 2.
		int pageItem = page;
		// a leading menu entry is not part of the paged data
		if (page > 0 && adapter.getItemViewType(0) == ChatbotPickerAdapter.TYPE_MENU_ENTRY)
		{
			pageItem = page - 1;
		}

		if (CHATBOT_ALL_CATEGORIES_ID.equals(filterCategoryId))
		{
			((ChatbotListPresenter) presenter).loadPage(pageItem, 20, query, null);
		}
		else
		{
			((ChatbotListPresenter) presenter).loadPage(pageItem, 20, query, filterCategoryId);
		}
	}

	@Override
	public final void setupToolbar()
	{
		toolbar.inflateMenu(R.menu.chatbot_picker_menu);
		toolbar.setTitle(R.string.bots_and_brands_store);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationListener(0, new ChatbotPickerMenuListener(this, 0));
		if (!FeatureFlags.isChatbotSearchEnabled())
		{
			toolbar.setMenuItemVisibility(R.id.action_search, false);
		}
		// With an empty store category list there is nothing to filter by.
		if (ConfigManager.instance.getList("/application/serviceproviderext/chatbot/storecategories", 2).isEmpty())
		{
			//no chatbot categories. Hide the filtering icon.
			toolbar.setMenuItemVisibility(R.id.action_filter, false);
		}
	}

	@Override
	public final void setupSearch()
	{
		toolbar.initSearch(getActivity(), true, this, this);
	}

	@Override
	public final void setupAdapter()
	{
		final ChatbotPickerAdapter pickerAdapter = new ChatbotPickerAdapter(this, false, true);
		adapter = pickerAdapter;
		recyclerView.setAdapter(pickerAdapter);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// get the saved category or the one passed via intent
		if (null != savedInstanceState)
		{
			// The saved category is read first so that a category sent in the intent can override
			// it.
			filterCategoryId = savedInstanceState.getString(SAVED_INSTANCE_FILTERING_CATEGORY_ID_KEY, CHATBOT_ALL_CATEGORIES_ID);
		}

		final Intent intent = getActivity().getIntent();
		// Both extras must be present; having only one of them leaves the filter as it is.
		if (null != intent && intent.hasExtra(EXTRA_STORE_CATEGORY_NAME_KEY) && intent.hasExtra(EXTRA_STORE_CATEGORY_ID_KEY))
		{
			fromStoreCategory = true;
			categoryName = intent.getStringExtra(EXTRA_STORE_CATEGORY_NAME_KEY);
			filterCategoryId = intent.getStringExtra(EXTRA_STORE_CATEGORY_ID_KEY);
		}
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item)
	{
		// Clicks that arrive once the view has gone are ignored and reported as not handled.
		if (!ActivityStateChecker.isViewAvailable(this))
		{
			Logger.error(logTag, "onMenuItemClick", "Discarded. view not available anymore");
			return false;
		}

		final int itemId = item.getItemId();
		if (itemId == R.id.action_search)
		{
			item.expandActionView();
			return true;
		}
		else if (itemId == R.id.action_filter)
		{
			// Without a context the click is still reported as handled, but nothing is started.
			if (null != getContext())
			{
				final Context context = getContext();
				startActivity(new Intent(context, ChatbotsCategoriesActivity.class));
			}
			return true;
		}
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// if 'from store category' then change the header
		if (fromStoreCategory)
		{
			// Reset fromStoreCategory flag
			fromStoreCategory = false;

			// enable search anyway
			toolbar.enableSearch();

			// show the category name unless all categories are shown
			toolbar.setSubtitle(filterCategoryId.equals(CHATBOT_ALL_CATEGORIES_ID) ? ""  : categoryName);

			//hide filters for this category
			toolbar.setMenuItemVisibility(R.id.action_filter, false);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState)
	{
		// keep the filtering category across recreation
		outState.putString(SAVED_INSTANCE_FILTERING_CATEGORY_ID_KEY, filterCategoryId);
		super.onSaveInstanceState(outState);
	}
}
