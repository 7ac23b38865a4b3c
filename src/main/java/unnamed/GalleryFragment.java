/*
 * Shows gallery media in a grid with multi-select, folder switching through an overlay sheet, a
 * preview screen on tap and a floating send button (FAB). GalleryPresenter holds the shared state:
 * selected items, folders, the selected folder and pending chat messages. The fragment is the
 * presenter's view from onResume to onPause, and the presenter pushes lists back through the item
 * callbacks. Each callback replaces adapter.items and asks for more items while the list is at
 * most pageSize long. The required order is: onCreate builds the presenter, onViewCreated builds
 * the adapter and FAB, onResume registers observers and loads, and onDestroy tears the presenter
 * down and drops it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.material.snackbar.Snackbar;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.gallery.preview.ui.GalleryFilePreviewActivity;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.witsoftware.wmc.uicomponents.fab.CustomFab;
import com.witsoftware.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;

@UiThread
public final class GalleryFragment extends WmcBaseFragment implements OverlayListener, GalleryEventListener, FolderChangeListener {
    /**
     * The same id is used to show the folder sheet in onFolderSelected and to recognise its
     * results in isFolderSheetOverlay and onOverlayResult.
     */
    private static final String SHEET_FOLDERS_OVERLAY_ID = "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_GALLERY_FOLDER";
    public ChatTheme chatTheme;
    /**
     * tech.value and techSettings.value choose the FAB style in updateFabState and drive
     * isSharingMode. Both are restored from saved state or defaulted in onCreate, and must be
     * non-null before setTech or updateFabState runs.
     */
    public BubbleSize tech;
    public BubbleLayout techSettings;
    public String title;
    public GallerySelectionListener selectionListener;
    public GalleryAdapter adapter;
    public GalleryPresenter presenter;
    public GridRecyclerView recyclerView;
    public GalleryScrollListener scrollListener;
    public Snackbar snackbar;
    /**
     * Set to 250 in onViewCreated. It is the item-count threshold in
     * requestMoreItemsIfPageTooShort and is handed to each new GalleryScrollListener.
     */
    public int pageSize;
    public CustomFab fab;
    /**
     * Restored from saved state. It is applied only when the first fetch fills an empty adapter.
     */
    public int firstVisiblePosition;
    public View emptyStateWrapper;
    public TextView emptyStateLabel;
    /**
     * Every use casts this to BottomSheetController, and every use checks it for null first.
     */
    @Nullable
    public PanelController host;

    public GalleryFragment() {
        tag = "GalleryFragment";
    }

    @Override
    public final boolean onBackPressed() {
        // When there is no host, or its state is not 0, collapseAndScrollToTop runs; with no host,
        // that just scrolls. The method always returns false.
        boolean isCollapsed = host != null && ((BottomSheetController) host).state == 0;
        if (isCollapsed) {
            scrollToTop();
        } else {
            collapseAndScrollToTop();
        }
        return false;
    }

    @Override
    public final void onToolbarOffsetChanged(int offset) {
        fab.setTranslationY(offset);
        // The empty-state view moves half as far as the FAB, using integer division: offset 40
        // gives 20, and offset -5 gives -2.
        emptyStateWrapper.setTranslationY(offset / 2);
    }

    @Override
    public final boolean isItemSelected(@NonNull GalleryItem item) {
        return presenter.selectedItems.contains(item);
    }

    @Override
    public final void onGalleryItemClick(@NonNull GalleryItem item, int position) {
        // While at least one item is selected, a tap toggles that item's selection instead of
        // opening the preview.
        if (!presenter.selectedItems.isEmpty()) {
            toggleItemSelection(item, position);
        } else {
            // This is the filter sent to the preview. It defaults to 3. A special folder of type 3
            // maps to 1, type 2 maps to 2, and every other folder keeps 3.
            int type = 3;
            ItemGroup selectedFolder = presenter.selectedFolder;
            if (selectedFolder instanceof SpecialGalleryFolder) {
                int folderType = ((SpecialGalleryFolder) selectedFolder).type;
                if (folderType == 3) {
                    type = 1;
                } else if (folderType == 2) {
                    type = 2;
                }
            }
            // presenter.selectedFolder must be non-null here, because its id is read without a
            // check.
            String folderName = selectedFolder.id;
            Context context = getContext();
            Intent intent = new Intent(context, GalleryFilePreviewActivity.class);
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FILE_PATH", item.path);
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FOLDER_NAME", folderName);
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FILTER", type);
            // Only in sharing mode does the preview get the select FAB icon and the done toolbar
            // icon.
            if (isSharingMode()) {
                intent.putExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE",
                        ThemeResolver.INSTANCE.resolveAttribute(R.attr.fabSelectIcon));
                intent.putExtra("com.ixvano.android.msg.intent.extra.TOOLBAR_ICON_RESOURCE",
                        ThemeResolver.INSTANCE.resolveAttribute(R.attr.sketchToolbarDoneButtonResource));
            }
            // The preview's result comes back through onActivityResult, which passes it to
            // handleActivityResult.
            startActivityForResult(intent, nextRequestCode());
        }
    }

    @Override
    public final void onItemLongClick(@NonNull GalleryItem item, int position) {
        toggleItemSelection(item, position);
    }

    @Override
    public final boolean isFolderSheetOverlay(@NonNull String overlayId) {
        return SHEET_FOLDERS_OVERLAY_ID.equals(overlayId);
    }

    @Override
    public final void onGalleryItemsFetched(@NonNull List<GalleryItem> items) {
        AppLog.log(tag, "onGalleryItemsFetched", "");
        // The list is replaced as a whole, and the adapter is told about the old and new sizes.
        // The fetched list is treated as the old items with more appended: for example, 250 old
        // and 500 new.
        int itemsOldSize = adapter.items.size();
        adapter.items = items;
        adapter.notifyItemsAppended(itemsOldSize, items.size());
        // The saved scroll position is restored only on the first fill. Later pages keep the
        // user's current position.
        if (itemsOldSize == 0 && firstVisiblePosition > 0) {
            recyclerView.scrollToPosition(firstVisiblePosition);
        }
        updateEmptyState(items);
        requestMoreItemsIfPageTooShort();
    }

    @Override
    public final boolean onOverlayResult(@NonNull String overlayId, @NonNull String action, @NonNull DialogBundle args) {
        switch (overlayId) {
            case SHEET_FOLDERS_OVERLAY_ID:
                // The sheet's folder choice is accepted only with the CANCEL action and valid
                // args, and it returns true to consume the result. Any other id or action falls
                // through to super.
                if ("com.ixvano.android.msg.WMCOverlay.CANCEL".equals(action) && args.isValid()) {
                    onFolderSelected((ItemGroup) args.get("com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FOLDER"));
                    return true;
                }
                break;
        }

        return super.onOverlayResult(overlayId, action, args);
    }

    @Override
    public final boolean canShowFolderSpinner() {
        return false;
    }

    @Override
    public final void onFolderSelected(@NonNull ItemGroup folder) {
        // A special folder of type 4 does not switch folders. Instead it clears the whole
        // selection: the listener, the presenter list, the adapter rows, the FAB and any open
        // snackbar. Any other folder is selected in the presenter, the sheet overlay is shown and
        // the title is updated.
        if (folder instanceof SpecialGalleryFolder && ((SpecialGalleryFolder) folder).type == 4) {
            if (selectionListener != null) {
                selectionListener.clearSelection();
            }
            collapseAndScrollToTop();
            presenter.selectedItems.clear();
            adapter.refresh();
            updateSelectionUi();
            if (snackbar != null && snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
        } else {
            scrollToTop();
            presenter.selectFolder(folder);
            OverlayManager.showOverlay(this, SHEET_FOLDERS_OVERLAY_ID);
            updateTitle();
        }
    }

    @Override
    public final void onGalleryItemsChanged(@NonNull ArrayList items, @NonNull DiffUtil.DiffResult diffResult) {
        AppLog.log(tag, "onGalleryItemsChanged", "");
        // Items are swapped before the diff is dispatched, so rebinding rows sees the new list.
        // Then the grid's current scroll position is applied again.
        adapter.items = items;
        diffResult.dispatchUpdatesTo(adapter);
        recyclerView.scrollToPosition(recyclerView.getScrollPosition());
        updateEmptyState(items);
        updateTitle();
        requestMoreItemsIfPageTooShort();
    }

    @Override
    public final void onSelectedFolderChanged(@NonNull List<GalleryItem> items) {
        AppLog.log(tag, "onSelectedFolderChanged", "");
        adapter.items = items;
        adapter.refresh();
        updateEmptyState(items);
        requestMoreItemsIfPageTooShort();
    }

    @Override
    public final void onMediaStoreResults(@NonNull List<PendingChatMessage> chatMessages) {
        // Results that arrive after the fragment stops being active are ignored.
        if (!ActivityStateChecker.isFragmentActive(this)) {
            return;
        }
        GalleryPresenter presenter = this.presenter;
        // An empty message list clears the selection. When folders are still empty, the messages
        // are kept in pendingChatMessages and the selection is left as it is.
        if (chatMessages.isEmpty()) {
            presenter.selectedItems.clear();
        } else if (presenter.folders.isEmpty()) {
            // Folders are not loaded yet, keep the messages until they are
            presenter.pendingChatMessages = new ArrayList<>(chatMessages);
        } else {
            presenter.pendingChatMessages = null;
            // Only the folder of type 1 is searched. If it is missing, an empty list is used, so
            // no path matches.
            ItemGroup folder = GalleryFolderUtils.findFolderByType(1, presenter.folders);
            List<GalleryItem> folderItems = folder == null ? new ArrayList<>(0) : folder.items;
            // With more messages than selected items, each message's content is matched against
            // item paths, and the first match is added unless it is already selected. With equal
            // or fewer messages, the other branch only removes items and never adds. For example,
            // 3 messages and 2 selected items add; 2 and 2 remove.
            if (chatMessages.size() > presenter.selectedItems.size()) {
                for (PendingChatMessage chatMessage : chatMessages) {
                    String path = chatMessage.content;
                    for (GalleryItem item : folderItems) {
                        if (TextUtils.equals(item.path, path)) {
                            if (!presenter.selectedItems.contains(item)) {
                                presenter.selectedItems.add(item);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Drop the selected items that no longer have a matching message
                selectedLoop:
                for (GalleryItem item : new ArrayList<>(presenter.selectedItems)) {
                    for (PendingChatMessage chatMessage : chatMessages) {
                        String path = chatMessage.content;
                        if (TextUtils.equals(item.path, path)) {
                            continue selectedLoop;
                        }
                    }
                    presenter.selectedItems.remove(item);
                }
            }
        }
        // Both the selection UI and the rows are refreshed on every path except the early return
        // for an inactive fragment.
        updateSelectionUi();
        adapter.refresh();
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onLoadStateChanged(int oldState, int newState) {
        // State 0 scrolls to the top and selects the first folder, unless it is a special folder
        // of type 4. State 2 hides the FAB in sharing mode. State 3 shows the FAB in sharing mode
        // when something is selected, and updates the title. Other states do nothing.
        switch (newState) {
            case 0:
                scrollToTop();
                List<ItemGroup> items = presenter.folders;
                // Stops when there are no folders or the first folder has no items.
                if (!(!items.isEmpty() && !items.get(0).items.isEmpty())) {
                    return;
                }

                ItemGroup folder = items.get(0);
                boolean isMergedFolder;
                if (folder instanceof SpecialGalleryFolder) {
                    isMergedFolder = ((SpecialGalleryFolder) folder).type == 4;
                } else {
                    isMergedFolder = false;
                }
                if (!isMergedFolder) {
                    presenter.selectFolder(folder);
                }
                break;
            case 2:
                if (isSharingMode()) {
                    setFabVisible(false);
                }
                break;
            case 3:
                boolean hasSelection = !presenter.selectedItems.isEmpty();
                if (isSharingMode() && hasSelection) {
                    setFabVisible(true);
                }
                updateTitle();
                break;
        }
    }

    @Override
    public final void onLoadFinished() {
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on API 34 and above: when hasPermissions reports that image and video read access
        // is missing, it asks for both plus READ_MEDIA_VISUAL_USER_SELECTED, with request code
        // 101.
        if (ActivityStateChecker.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            String permission1 = "android.permission.READ_MEDIA_IMAGES";
            String permission2 = "android.permission.READ_MEDIA_VIDEO";
            if (!PermissionHelper.hasPermissions(permission1, permission2)) {
                PermissionHelper.requestPermissions(101, getActivity(), new PermissionResultListener(this, 6), permission1, permission2, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that are not RESULT_OK, and OK results without an intent, are only logged.
        if (resultCode != Activity.RESULT_OK) {
            AppLog.log(tag, "onActivityResult", "Invalid result code");
        } else if (data == null) {
            AppLog.log(tag, "onActivityResult", "Invalid data");
        } else {
            handleActivityResult(resultCode, data);
        }
    }

    /** The preview picked its file: it is selected. */
    public final void handleActivityResult(int resultCode, @NonNull Intent data) {
        // The first adapter item whose path equals the returned path and is not yet selected goes
        // through toggleItemSelection. The listener can still refuse it there. If the path is null
        // or already selected, nothing changes.
        String path = data.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FILE_PATH");
        for (int i = 0; i < adapter.items.size(); i++) {
            GalleryItem item = adapter.items.get(i);
            if (item.path.equals(path) && !isItemSelected(item)) {
                toggleItemSelection(item, i);
                break;
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new presenter is created on every onCreate. A fresh start gets default tech values. A
        // restore copies the presenter fields back under the same keys that onSaveInstanceState
        // writes.
        presenter = new GalleryPresenter(getContext().getContentResolver());
        if (savedInstanceState == null) {
            tech = new BubbleSize(0, 0);
            techSettings = new BubbleLayout();
            return;
        }

        // InstanceState recovery
        presenter.selectedItems = savedInstanceState.getParcelableArrayList("selected_items");
        presenter.hasMoreData = savedInstanceState.getBoolean("has_more_data");
        presenter.itemsCount = savedInstanceState.getInt("items_count");
        presenter.selectedFolderPosition = savedInstanceState.getInt("selected_folder_position");
        // It defaults to 0, which onGalleryItemsFetched treats as "no position to restore".
        firstVisiblePosition = savedInstanceState.getInt("first_visible_item_position", 0);
        tech = savedInstanceState.getParcelable("tech");
        techSettings = savedInstanceState.getParcelable("tech_settings");
        title = savedInstanceState.getString("title");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        // Release everything the presenter holds
        GalleryPresenter presenter = this.presenter;
        AppLog.log("GalleryPresenter", "clear", "");
        // The content observer's pending reloadRunnable is removed, and cleared is set before the
        // loaders are cancelled. After this, every presenter reference is nulled, and the fragment
        // holds no presenter.
        GalleryContentObserver contentObserver = presenter.contentObserver;
        contentObserver.handler.removeCallbacks(contentObserver.reloadRunnable);
        presenter.cleared = true;
        presenter.cancelLoaders();
        presenter.loadingItems = false;
        presenter.loadingFolders = false;
        presenter.selectedItems = null;
        presenter.folders = null;
        presenter.itemsLoader = null;
        presenter.foldersLoader = null;
        presenter.contentResolver = null;
        presenter.contentObserver = null;
        this.presenter = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        GalleryPresenter presenter = this.presenter;
        // While paused, the observer is unregistered and presenter.view is null. The scroll
        // listener is removed, and onResume builds a new one.
        presenter.contentResolver.unregisterContentObserver(presenter.contentObserver);
        this.presenter.view = null;
        recyclerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        GalleryPresenter presenter = this.presenter;
        // The view is attached before the observers are registered and loadItems runs. Both image
        // and video URIs are observed, including their descendants.
        presenter.view = this;
        presenter.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, presenter.contentObserver);
        presenter.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, presenter.contentObserver);
        this.presenter.loadItems(false);
        scrollListener = new GalleryScrollListener(this, pageSize);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        GalleryPresenter presenter = this.presenter;
        outState.putParcelableArrayList("selected_items", presenter.selectedItems);
        outState.putBoolean("has_more_data", presenter.hasMoreData);
        outState.putInt("items_count", presenter.itemsCount);
        outState.putInt("selected_folder_position", presenter.selectedFolderPosition);
        // This stores the first completely visible row. RecyclerView reports -1 when no row is
        // fully visible, and the restore then skips it, since it only acts on values above 0.
        outState.putInt("first_visible_item_position", recyclerView.getLayoutManager().findFirstCompletelyVisibleItemPosition());
        outState.putParcelable("tech", tech);
        outState.putParcelable("tech_settings", techSettings);
        // It is saved as a CharSequence and read back in onCreate with getString.
        outState.putCharSequence("title", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatTheme = ChatUriResolver.getDefaultTheme();
        recyclerView = (GridRecyclerView) view.findViewById(R.id.rv_grid);
        // The FAB is found in the host activity, not in this fragment's layout.
        fab = getActivity().findViewById(R.id.fab_share_send);
        emptyStateWrapper = getView().findViewById(R.id.ll_empty_state_wrapper);
        emptyStateLabel = (TextView) emptyStateWrapper.findViewById(R.id.tv_empty_state_label);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.gallery_item_space)));
        // pageSize must be set here, before onResume passes it to the scroll listener.
        pageSize = 250;
        GalleryAdapter galleryAdapter = new GalleryAdapter();
        galleryAdapter.items = new ArrayList<>();
        galleryAdapter.showSelection = true;
        galleryAdapter.listener = this;
        adapter = galleryAdapter;
        recyclerView.setAdapter(galleryAdapter);
        // The FAB starts hidden. updateSelectionUi and updateFabState then decide whether it
        // shows, which relies on tech and techSettings already being set by onCreate.
        fab.hide();
        fab.setSelected(true);
        fab.setOnClickListener(new SendClickListener(this, 2));
        updateSelectionUi();
        updateFabState();
    }

    @Override
    public final void setToolbarHost(@Nullable PanelController host) {
        this.host = host;
        if (host != null) {
            CustomToolbar toolbar = ((BottomSheetController) host).toolbarHost.getToolbar();
            // The host's toolbar is reset and then given a cancel navigation button that calls
            // back into this fragment.
            toolbar.reset();
            toolbar.setNavigationButton(ThemeResolver.INSTANCE.resolveAttribute(R.attr.actionBarCancelIcon), new CancelClickListener(this, 2));
        }
    }

    @UiThread
    @Override
    public final void onChatThemeChanged(@NonNull ChatTheme chatTheme) {
        // An equal theme is logged and ignored, so the FAB is not restyled for no change.
        if (chatTheme.equals(this.chatTheme)) {
            AppLog.log(tag, "applyChatTheme", "Received chat theme equals to internal chatTheme. Discarding event.");
            return;
        }
        this.chatTheme = chatTheme;
        updateFabState();
    }

    @Override
    public final void onBubbleChanged(@Nullable BubbleInfo bubbles) {
    }

    @Override
    public final void setTech(BubbleSize tech, BubbleLayout techSettings) {
        // The FAB is restyled only when tech or techSettings actually differs from the current
        // value.
        if (this.tech.equals(tech) && this.techSettings.equals(techSettings)) {
            AppLog.log(tag, "setTech", "Tech and isMms did not changed. Discard event.");
            return;
        }
        this.tech = tech;
        this.techSettings = techSettings;
        updateFabState();
    }

    @Override
    public final void unSelectItems(@NonNull ArrayList removeItems) {
        AppLog.log(tag, "unSelectItems", "removeItems size=" + removeItems.size());
        // Each removed item is reported to the listener as deselected before it leaves the
        // presenter list. The rows and FAB are refreshed once, after the loop.
        for (GalleryItem removeItem : (ArrayList<GalleryItem>) removeItems) {
            if (selectionListener != null) {
                selectionListener.setItemSelected(removeItem, false);
            }
            presenter.selectedItems.remove(removeItem);
        }
        adapter.refresh();
        updateSelectionUi();
    }

    public final void setFabVisible(boolean visible) {
        if (visible) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    @UiThread
    public final void updateFabState() {
        // With tech.value 1, the FAB uses theme colours. In sharing mode, rows are not selectable,
        // the select icon is shown, and the FAB is hidden unless the sheet is expanded; this
        // branch never shows it. Otherwise rows are selectable, the send icon is shown, and the
        // FAB is visible whenever something is selected. Value 2 behaves like that non-sharing
        // case, except the FAB is always marked selected. Any other value disables the FAB.
        int techValue = tech.value;
        if (techValue == 1) {
            int primaryColor = chatTheme.primaryColor;
            ColorStateList fabBackgroundColor = chatTheme.resolveDarkColorStateList(requireContext(), R.attr.fabSendBackgroundColor);
            if (isSharingMode()) {
                adapter.setSelectable(false);
                adapter.setSelectionColor(primaryColor);
                ViewCompat.setBackgroundTintList(this.fab, fabBackgroundColor);
                fab.setSelected(true);
                fab.setEnabled(true);
                fab.setImageResource(ThemeResolver.INSTANCE.resolveAttribute(R.attr.fabSelectIcon));
                if (!isInSelectMode()) {
                    setFabVisible(false);
                }
            } else {
                adapter.setSelectable(true);
                adapter.setSelectionColor(primaryColor);
                ViewCompat.setBackgroundTintList(this.fab, fabBackgroundColor);
                fab.setSelected(!ChatPeerUtils.isStandardMode());
                fab.setEnabled(true);
                fab.setImageResource(ThemeResolver.INSTANCE.resolveAttribute(R.attr.fabSendIcon));
                setFabVisible(presenter.selectedItems.size() > 0);
            }
        } else if (techValue == 2) {
            adapter.setSelectable(true);
            adapter.setSelectionColor(chatTheme.primaryColor);
            ViewCompat.setBackgroundTintList(fab, chatTheme.resolveDarkColorStateList(requireContext(), R.attr.fabSendBackgroundColor));
            fab.setImageResource(ThemeResolver.INSTANCE.resolveAttribute(R.attr.fabSendIcon));
            fab.setSelected(true);
            fab.setEnabled(true);
            setFabVisible(presenter.selectedItems.size() > 0);
        } else {
            fab.setEnabled(false);
            if (isSharingMode() && !isInSelectMode()) {
                setFabVisible(false);
            }
        }
    }

    public final boolean isSharingMode() {
        // tech.value 2 is never sharing mode. Otherwise sharing mode means techSettings.value is
        // 4. For example, tech 1 with settings 4 gives true, and tech 2 with settings 4 gives
        // false.
        return tech.value == 2 ? false : techSettings.value == 4;
    }

    public final boolean isInSelectMode() {
        return host != null && ((BottomSheetController) host).state == BottomSheetController.EXPANDED;
    }

    public final void updateSelectionUi() {
        // With zero selected, the FAB is hidden. Otherwise it shows unless the fragment is in
        // sharing mode while the sheet is not expanded, and the badge is updated either way. For
        // example, 3 selected in sharing mode while collapsed leaves the FAB hidden with badge 3.
        int i = presenter.selectedItems.size();
        if (i == 0) {
            setFabVisible(false);
        } else {
            setFabVisible(!isSharingMode() || isInSelectMode());
            fab.setBadgeCount(i);
        }
    }

    public final void toggleItemSelection(@NonNull GalleryItem item, int position) {
        if (isItemSelected(item)) {
            // Deselecting dismisses any "max files" snackbar, tells the listener, drops the item
            // and redraws only that row.
            if (snackbar != null && snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
            if (selectionListener != null) {
                selectionListener.setItemSelected(item, false);
            }
            presenter.selectedItems.remove(item);
            adapter.refreshItem(position);
        } else {
            // Selecting needs a listener that accepts the item. With no listener, or a refusal,
            // the max-files snackbar shows (created once, LENGTH_SHORT) and the method returns
            // before updateSelectionUi.
            if (selectionListener == null || !selectionListener.setItemSelected(item, true)) {
                if (snackbar == null) {
                    snackbar = Snackbar.make(fab, getString(R.string.gallery_max_files_selected_reached), -1);
                }
                snackbar.show();
                return;
            }
            GalleryPresenter presenter = this.presenter;
            // The contains check keeps the selection free of duplicates.
            if (!presenter.selectedItems.contains(item)) {
                presenter.selectedItems.add(item);
            }
            adapter.refreshItem(position);
        }
        updateSelectionUi();
    }

    public final void updateEmptyState(@NonNull List<GalleryItem> items) {
        // The empty-state label is shown only for an empty list, and the grid items are left as
        // they are.
        if (items.isEmpty()) {
            emptyStateWrapper.setVisibility(View.VISIBLE);
            emptyStateLabel.setText(R.string.quick_share_gallery_no_photos);
        } else {
            emptyStateWrapper.setVisibility(View.GONE);
        }
    }

    public final void updateTitle() {
        // With no folder selected, the existing title is kept, or set to the type 1 folder name if
        // empty. A special folder is named by its type, and any other folder uses its key. The
        // title is pushed to the toolbar only when there is a host.
        ItemGroup pf = presenter.selectedFolder;
        if (pf == null) {
            if (TextUtils.isEmpty(title)) {
                title = GalleryFolderUtils.getFolderName(1);
            }
        } else if (pf instanceof SpecialGalleryFolder) {
            title = GalleryFolderUtils.getFolderName(((SpecialGalleryFolder) pf).type);
        } else {
            title = pf.key;
        }
        if (host != null) {
            ((BottomSheetController) host).toolbarHost.getToolbar().setTitleSpinner(title);
            ((BottomSheetController) host).toolbarHost.getToolbar().setTitleSpinnerClickListener(new FolderSpinnerClickListener(this, 2));
            boolean useLightTheme = ThemeResolver.INSTANCE.resolveBoolean(R.attr.useLightTheme);
            ((BottomSheetController) host).toolbarHost.getToolbar().applyTheme(chatTheme, useLightTheme);
        }
    }

    public final void requestMoreItemsIfPageTooShort() {
        // More items are requested whenever the grid holds at most pageSize items. For example,
        // 180 items with a pageSize of 250 request more, and 251 do not. This runs after every
        // fetch, change and folder switch.
        if (recyclerView.getLayoutManager().getItemCount() <= pageSize) {
            AppLog.log(tag, "requestMoreItemsIfPageToShort", "Page to short. Request more gallery items!");
            presenter.requestMoreItems();
        }
    }

    public final void scrollToTop() {
        // Stopping the scroll first keeps a running fling from carrying the grid away from
        // position 0.
        recyclerView.stopScroll();
        recyclerView.getLayoutManager().scrollToPosition(0);
    }

    public final void collapseAndScrollToTop() {
        // Without a host this only scrolls to the top.
        if (host != null) {
            ((BottomSheetController) host).collapse(true);
        }
        scrollToTop();
    }

    /**
     * Scroll the Recycler View to the required item
     *
     * @param targetFilePath target element to be scrolled to
     */
    @Override
    public final void scrollToItemByPath(@NonNull String targetFilePath) {
        GalleryAdapter adapter = this.adapter;
        // A linear search finds the first item with the exact path. The scroll is posted with that
        // index, and nothing happens when no item matches.
        int index = -1;
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).path.equals(targetFilePath)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            postRunnable(new ScrollToItemRunnable(this, index));
        }
    }
}
