package com.ixvano.android.msg.components.toolbar;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.ixvano.android.msg.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.SearchQueryListener;

/**
 * The app's toolbar, laid out by each screen as {@code R.id.toolbar}.
 *
 * <p>On top of {@link Toolbar} it offers: a leading button set from an icon and a click listener
 * (icon 0 is the up arrow; the many setter names are the ones the callers use), menu item helpers
 * by id, a title with a drawable beside it, a title spinner for several titles, an expandable
 * search field, an action mode started from the toolbar and a few reset helpers.</p>
 */
public class CustomToolbar extends Toolbar {

    private static final String TAG = "CustomToolbar";

    /** Id of the search item added by {@link #setupSearch}. */
    private static final int SEARCH_ITEM_ID = View.generateViewId();

    /** The last menu inflated, which {@link #refreshMenu()} inflates again. */
    @MenuRes
    private int menuRes;

    /** The title without the drawable added by {@link #setTitleWithDrawable}. */
    @Nullable
    private CharSequence plainTitle;

    /** The subtitle hidden by {@link #setInfoVisible(boolean)}. */
    @Nullable
    private CharSequence hiddenSubtitle;

    /** The custom view shown in the toolbar (the title spinner), if any. */
    @Nullable
    private View customView;

    @Nullable
    private AppCompatSpinner titleSpinner;

    @Nullable
    private MenuItem searchItem;

    @Nullable
    private SearchView searchView;

    @Nullable
    private View.OnClickListener searchClickListener;

    /** What passes the search field's text to a {@link SearchQueryListener}, set up by {@link #setupSearch}. */
    @Nullable
    private SearchDebouncer searchDebouncer;

    @Nullable
    private ActionMode actionMode;

    public CustomToolbar(@NonNull Context context) {
        super(context);
    }

    public CustomToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // region leading button

    /**
     * Shows the leading (navigation) button with the given icon, the up arrow when 0, and the
     * given click listener.
     */
    public void setNavigationAction(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationIcon(iconRes > 0 ? iconRes : androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        setNavigationOnClickListener(listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setNavigation(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setNavigationListener(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setNavigationClickListener(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setNavigationButton(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setNavigationIcon(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setBackNavigation(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setLeftButton(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void addButton(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setAction(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setActionListener(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setActionIcon(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setMenu(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Same as {@link #setNavigationAction(int, View.OnClickListener)}. */
    public void setMenuListener(@DrawableRes int iconRes, @Nullable View.OnClickListener listener) {
        setNavigationAction(iconRes, listener);
    }

    /** Shows the leading button with the given icon (0: up arrow); it goes back in the activity. */
    public void setupNavigation(@DrawableRes int iconRes, @Nullable Activity activity) {
        setNavigationAction(iconRes, activity == null ? null : v -> activity.onBackPressed());
    }

    /** Removes the leading button. */
    public void clearActionIcon() {
        setNavigationIcon(null);
        setNavigationOnClickListener(null);
    }

    // endregion

    // region menu

    @Override
    public void inflateMenu(@MenuRes int resId) {
        menuRes = resId;
        super.inflateMenu(resId);
    }

    /** The menu item with the given id. */
    @NonNull
    public MenuItem findMenuItem(int id) {
        final MenuItem item = getMenu().findItem(id);
        if (item == null) {
            throw new IllegalArgumentException("No menu item " + getResources().getResourceName(id) + " in the toolbar");
        }
        return item;
    }

    /** The menu item with the given id, or null. */
    @Nullable
    public MenuItem getMenuItem(int id) {
        return getMenu().findItem(id);
    }

    public void setMenuItemVisibility(int id, boolean visible) {
        final MenuItem item = getMenuItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setMenuItemEnabled(int id, boolean enabled) {
        final MenuItem item = getMenuItem(id);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setMenuItemIcon(int id, @DrawableRes int iconRes) {
        final MenuItem item = getMenuItem(id);
        if (item != null) {
            item.setIcon(iconRes > 0 ? iconRes : 0);
        }
    }

    public void setMenuItemTitle(int id, @Nullable CharSequence title) {
        final MenuItem item = getMenuItem(id);
        if (item != null) {
            item.setTitle(title);
        }
    }

    public void setMenuItemTitle(int id, @StringRes int titleRes) {
        setMenuItemTitle(id, getContext().getString(titleRes));
    }

    /** Shows every menu item. */
    public void showMenuItems() {
        setAllMenuItemsVisible(true);
    }

    /** Hides every menu item. */
    public void hideMenuItems() {
        setAllMenuItemsVisible(false);
    }

    private void setAllMenuItemsVisible(boolean visible) {
        final Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }

    /** Closes the overflow and any other open menu popup. */
    public void dismissMenus() {
        hideOverflowMenu();
        dismissPopupMenus();
    }

    /** Same as {@link #dismissMenus()}. */
    public void closeMenus() {
        dismissMenus();
    }

    /** Removes every menu item. */
    public void clearMenu() {
        getMenu().clear();
        searchItem = null;
        searchView = null;
    }

    /** Removes every menu item, the title and the navigation button. */
    public void clear() {
        clearMenu();
        resetTitle();
        setNavigationIcon((android.graphics.drawable.Drawable) null);
        setNavigationOnClickListener(null);
    }

    /** Same as {@link #clearMenu()}. */
    public void resetMenu() {
        clearMenu();
    }

    /** Inflates the last inflated menu again, from scratch. */
    public void refreshMenu() {
        final int res = menuRes;
        clearMenu();
        if (res != 0) {
            inflateMenu(res);
        }
    }

    /** The overflow button's container (the menu view), or null before a menu is shown. */
    @Nullable
    public View getOverflowView() {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ActionMenuView) {
                final ActionMenuView menuView = (ActionMenuView) child;
                return menuView.getChildCount() > 0 ? menuView.getChildAt(menuView.getChildCount() - 1) : menuView;
            }
        }
        return null;
    }

    // endregion

    // region title

    @Override
    public void setTitle(@Nullable CharSequence title) {
        plainTitle = title;
        super.setTitle(title);
    }

    /** Shows the titles: the only one as the title, several in a title spinner. */
    public void setTitle(@NonNull List<? extends CharSequence> titles) {
        if (titles.size() > 1) {
            showTitleSpinner(titles);
        } else {
            removeTitleSpinner();
            setTitle(titles.isEmpty() ? null : titles.get(0));
        }
    }

    /**
     * Shows the items in a title spinner when there are several; otherwise shows the title.
     */
    public void setTitle(@NonNull List<?> items, @Nullable CharSequence title) {
        if (items.size() > 1) {
            showTitleSpinner(items);
        } else {
            removeTitleSpinner();
            setTitle(title);
        }
    }

    /** Shows a single title in the title spinner's place. */
    public void setTitleSpinner(@Nullable CharSequence title) {
        final List<CharSequence> titles = new ArrayList<>();
        titles.add(title == null ? "" : title);
        setTitle(titles);
    }

    public void setTitleSpinnerPosition(int position) {
        if (titleSpinner != null && position >= 0 && position < titleSpinner.getCount()) {
            titleSpinner.setSelection(position);
        }
    }

    public void setTitleSpinnerEventsListener(@Nullable AdapterView.OnItemSelectedListener listener) {
        if (titleSpinner != null) {
            titleSpinner.setOnItemSelectedListener(listener);
        }
    }

    /** Sets what a tap on the title spinner does (instead of opening its list). */
    public void setTitleSpinnerClickListener(@Nullable View.OnClickListener listener) {
        if (titleSpinner != null) {
            titleSpinner.setOnTouchListener(listener == null ? null : (v, event) -> {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    listener.onClick(v);
                }
                return true;
            });
        }
    }

    private void showTitleSpinner(@NonNull List<?> items) {
        super.setTitle(null);
        if (titleSpinner == null) {
            titleSpinner = new AppCompatSpinner(getContext());
            addView(titleSpinner, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            customView = titleSpinner;
        }
        final ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new ArrayList<Object>(items));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titleSpinner.setAdapter(adapter);
    }

    private void removeTitleSpinner() {
        if (titleSpinner != null) {
            removeView(titleSpinner);
            if (customView == titleSpinner) {
                customView = null;
            }
            titleSpinner = null;
        }
    }

    /** The custom view shown in the toolbar (the title spinner), if any. */
    @Nullable
    public View getCustomView() {
        return customView;
    }

    /** Sets the custom view the toolbar shows (null when it was removed). */
    public void setCustomView(@Nullable View view) {
        customView = view;
    }

    /** Shows {@code subtitle}, with the subtitle view in {@code visibility}. */
    public void setSubtitle(@Nullable CharSequence subtitle, int visibility) {
        setSubtitle(subtitle);
        if (subtitle == null || subtitle.length() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof android.widget.TextView
                    && subtitle.toString().equals(String.valueOf(((android.widget.TextView) child).getText()))) {
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * Shows the title with the given drawable after it ({@code atEnd}) or before it; no drawable
     * when the id is 0 or less.
     */
    public void setTitleWithDrawable(@Nullable CharSequence title, @DrawableRes int drawableRes, boolean atEnd) {
        plainTitle = title;
        super.setTitle(withDrawable(title, drawableRes, atEnd));
    }

    /** Changes the drawable beside the current title. */
    public void setDrawable(@DrawableRes int drawableRes, boolean atEnd) {
        super.setTitle(withDrawable(plainTitle, drawableRes, atEnd));
    }

    private CharSequence withDrawable(@Nullable CharSequence title, @DrawableRes int drawableRes, boolean atEnd) {
        final CharSequence text = title == null ? "" : title;
        if (drawableRes <= 0) {
            return text;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        if (atEnd) {
            builder.append(text).append(' ');
        }
        final int start = builder.length();
        builder.append(' ');
        builder.setSpan(new ImageSpan(getContext(), drawableRes, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!atEnd) {
            builder.append(' ').append(text);
        }
        return builder;
    }

    /** Removes the title, its drawable and the title spinner. */
    public void resetTitle() {
        removeTitleSpinner();
        setTitle((CharSequence) null);
    }

    /** Shows an empty title. */
    public void setEmptyTitleView() {
        setTitle("");
    }

    /** Shows an empty subtitle. */
    public void setEmptySubtitleView() {
        setSubtitle("");
    }

    /** Removes the logo. */
    public void setEmptyLogo() {
        setLogo(null);
    }

    /** The side, in pixels, of the logo (avatar) shown in the toolbar. */
    public int getLogoSize() {
        return getResources().getDimensionPixelSize(R.dimen.theme_toolbar_logo_size);
    }

    /** The view showing the logo, or null when there is none. */
    @Nullable
    public View getLogoView() {
        if (getLogo() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() == getLogo()) {
                return child;
            }
        }
        return null;
    }

    /** Shows or hides the subtitle (the screen's info line). */
    public void setInfoVisible(boolean visible) {
        if (visible) {
            if (hiddenSubtitle != null) {
                setSubtitle(hiddenSubtitle);
                hiddenSubtitle = null;
            }
        } else if (!TextUtils.isEmpty(getSubtitle())) {
            hiddenSubtitle = getSubtitle();
            setSubtitle(null);
        }
    }

    // endregion

    // region search

    /**
     * Adds the search item, expanding into a search field, to the menu. Query changes go to the
     * listener when it is a {@link SearchView.OnQueryTextListener}; expanding and collapsing go to
     * the expand listener.
     */
    public void setupSearch(@Nullable Activity activity, boolean iconified, @Nullable Object queryListener,
                            @Nullable MenuItem.OnActionExpandListener expandListener) {
        if (searchItem == null) {
            // A search item of the inflated menu (R.id.action_search) is the one set up; without
            // one, a search item is added.
            final MenuItem menuSearchItem = getMenu().findItem(R.id.action_search);
            if (menuSearchItem != null) {
                searchItem = menuSearchItem;
                if (menuSearchItem.getActionView() instanceof SearchView) {
                    searchView = (SearchView) menuSearchItem.getActionView();
                } else {
                    searchView = new SearchView(activity != null ? activity : getContext());
                    searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                    searchItem.setActionView(searchView);
                }
            } else {
                searchView = new SearchView(activity != null ? activity : getContext());
                searchItem = getMenu().add(Menu.NONE, SEARCH_ITEM_ID, Menu.NONE, android.R.string.search_go);
                searchItem.setIcon(androidx.appcompat.R.drawable.abc_ic_search_api_material);
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                searchItem.setActionView(searchView);
            }
        }
        searchView.setIconifiedByDefault(iconified);
        if (searchDebouncer != null && searchDebouncer.handler != null) {
            searchDebouncer.handler.removeCallbacksAndMessages(null);
        }
        if (queryListener instanceof SearchQueryListener) {
            // The text typed reaches a SearchQueryListener once the user stops typing.
            searchDebouncer = new SearchDebouncer((SearchQueryListener) queryListener);
            searchView.setOnQueryTextListener(searchDebouncer);
        } else {
            searchDebouncer = null;
            searchView.setOnQueryTextListener(queryListener instanceof SearchView.OnQueryTextListener
                    ? (SearchView.OnQueryTextListener) queryListener : null);
        }
        searchView.setOnSearchClickListener(searchClickListener);
        searchItem.setOnActionExpandListener(expandListener);
    }

    /** What passes the search field's text to its {@link SearchQueryListener}; null when the listener is of another kind. */
    @Nullable
    public SearchDebouncer getSearchDebouncer() {
        return searchDebouncer;
    }

    /** Same as {@link #setupSearch}. */
    public void initSearch(@Nullable Activity activity, boolean iconified, @Nullable Object queryListener,
                           @Nullable MenuItem.OnActionExpandListener expandListener) {
        setupSearch(activity, iconified, queryListener, expandListener);
    }

    /** Shows the search item set up by {@link #setupSearch}. */
    public void enableSearch() {
        if (searchItem != null) {
            searchItem.setVisible(true);
            searchItem.setEnabled(true);
        }
    }

    /** Whether the search field is open. */
    public boolean isSearchOpen() {
        return searchItem != null && searchItem.isActionViewExpanded();
    }

    /** Same as {@link #isSearchOpen()}. */
    public boolean isSearchExpanded() {
        return isSearchOpen();
    }

    /** Closes the search field. */
    public void collapseSearch() {
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
    }

    /** Clears the query and closes the search field. */
    public void resetSearch() {
        setSearchQuery(null);
        collapseSearch();
    }

    /** The query typed in the search field, or null when there is no search field. */
    @Nullable
    public String getSearchQuery() {
        return searchView == null ? null : searchView.getQuery().toString();
    }

    /** Puts the query in the search field, opening it when the query is not empty. */
    public void setSearchQuery(@Nullable String query) {
        if (searchView == null || searchItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(query)) {
            searchItem.expandActionView();
        }
        searchView.setQuery(query, false);
    }

    public void setOnSearchClickListener(@Nullable View.OnClickListener listener) {
        searchClickListener = listener;
        if (searchView != null) {
            searchView.setOnSearchClickListener(listener);
        }
    }

    // endregion

    // region action mode

    /**
     * Starts an action mode over the activity's toolbar, showing the given menu; the callback
     * gets the item clicks and the end of the action mode.
     */
    public void showActionMode(@Nullable Activity activity, @NonNull ActionMode.Callback callback, @MenuRes int menu) {
        if (!(activity instanceof AppCompatActivity)) {
            AppLog.warn(TAG, "showActionMode", "No AppCompatActivity to start the action mode in");
            return;
        }
        if (actionMode != null) {
            actionMode.finish();
        }
        actionMode = ((AppCompatActivity) activity).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu modeMenu) {
                new MenuInflater(getContext()).inflate(menu, modeMenu);
                callback.onCreateActionMode(mode, modeMenu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu modeMenu) {
                return callback.onPrepareActionMode(mode, modeMenu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
                callback.onDestroyActionMode(mode);
            }
        });
    }

    /** Same as {@link #showActionMode(Activity, ActionMode.Callback, int)}. */
    public void startActionMode(@Nullable Activity activity, @NonNull ActionMode.Callback callback, @MenuRes int menu) {
        showActionMode(activity, callback, menu);
    }

    /** Same as {@link #showActionMode(Activity, ActionMode.Callback, int)}. */
    public void beginActionMode(@Nullable Activity activity, @NonNull ActionMode.Callback callback, @MenuRes int menu) {
        showActionMode(activity, callback, menu);
    }

    /** Ends the action mode, if one is shown. */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /** Same as {@link #finishActionMode()}. */
    public void stopActionMode() {
        finishActionMode();
    }

    /** Same as {@link #finishActionMode()}. */
    public void endActionMode() {
        finishActionMode();
    }

    /** Whether an action mode is shown. */
    public boolean isActionModeShown() {
        return actionMode != null;
    }

    /** Same as {@link #isActionModeShown()}. */
    public boolean isActionModeStarted() {
        return isActionModeShown();
    }

    /** Same as {@link #isActionModeShown()}. */
    public boolean isActionModeActive() {
        return isActionModeShown();
    }

    /** Same as {@link #isActionModeShown()}. */
    public boolean isInActionMode() {
        return isActionModeShown();
    }

    /** Same as {@link #isActionModeShown()}. */
    public boolean isActive() {
        return isActionModeShown();
    }

    /** Applies the theme of the chat colours {@code info} (see {@link #applyChatTheme}). */
    public void applyChatInfo(@Nullable unnamed.ChatInfo info, boolean useLightTheme) {
        applyChatTheme(info == null ? null : info.theme, useLightTheme);
    }

    /** Same as {@link #applyChatTheme(unnamed.ChatTheme, boolean)}. */
    public void applyTheme(@Nullable unnamed.ChatTheme theme, boolean useLightTheme) {
        applyChatTheme(theme, useLightTheme);
    }

    /** Same as {@link #applyChatTheme(unnamed.ChatTheme, boolean)}. */
    public void applyChatInfo(@Nullable unnamed.ChatTheme theme, boolean useLightTheme) {
        applyChatTheme(theme, useLightTheme);
    }

    /**
     * Sets what a tap on the menu item [id] does; id 0 is the navigation button.
     */
    public void setMenuItemListener(int id, @Nullable View.OnClickListener listener) {
        if (id == 0) {
            setNavigationOnClickListener(listener);
            return;
        }
        MenuItem item = getMenuItem(id);
        if (item != null) {
            item.setOnMenuItemClickListener(listener == null ? null : menuItem -> {
                listener.onClick(this);
                return true;
            });
        }
    }

    /**
     * Colours the toolbar with a chat's theme: its primary colour as background, unless the
     * light theme is used (then the toolbar keeps the theme's own colours).
     */
    public void applyChatTheme(@Nullable unnamed.ChatTheme theme, boolean useLightTheme) {
        if (theme == null || useLightTheme) {
            return;
        }
        setBackgroundColor(theme.primaryColor);
    }

    public void setActionModeTitle(@Nullable CharSequence title) {
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    /** The item with the given id in the action mode's menu, or null. */
    @Nullable
    public MenuItem findActionModeItem(int id) {
        return actionMode == null ? null : actionMode.getMenu().findItem(id);
    }

    public void setActionModeMenuItemVisibility(int id, boolean visible) {
        final MenuItem item = findActionModeItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setActionModeMenuItemEnabled(int id, boolean enabled) {
        final MenuItem item = findActionModeItem(id);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    /** Shows only the action mode menu items with the given ids. */
    public void showOnlyActionModeMenuItems(@NonNull List<Integer> ids) {
        if (actionMode == null) {
            return;
        }
        final Menu menu = actionMode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            item.setVisible(ids.contains(item.getItemId()));
        }
    }

    /** Same as {@link #showOnlyActionModeMenuItems(List)}. */
    public void showActionModeMenuItems(@NonNull List<Integer> ids) {
        showOnlyActionModeMenuItems(ids);
    }

    // endregion

    // region look

    /** Shows the toolbar raised (with a shadow) or flat. */
    public void setElevation(boolean raised) {
        ViewCompat.setElevation(this, raised ? 4 * getResources().getDisplayMetrics().density : 0f);
    }

    /** Lays the toolbar out and draws it again. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Brings the toolbar back to a blank state: no action mode, search, menu, title, subtitle,
     * logo or leading button.
     */
    public void reset() {
        finishActionMode();
        collapseSearch();
        clearMenu();
        menuRes = 0;
        resetTitle();
        setSubtitle(null);
        hiddenSubtitle = null;
        setLogo(null);
        clearActionIcon();
        setOnMenuItemClickListener(null);
    }

    // endregion
}
