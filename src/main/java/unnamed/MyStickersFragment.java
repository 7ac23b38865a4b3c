/*
 * Shows the user's own sticker packs in the store tab and lets them be reordered by drag or
 * deleted through a confirmation dialog. Data comes from the StoreController presenter through
 * loadMyStickers. Changes arrive through store, package and share listeners that are registered in
 * onResume and removed in onPause. Choosing edit from the toolbar starts an action mode, shows the
 * info label and disables pull-to-refresh; ending the mode hides the label. Deletion and
 * reordering each update both the adapter list and the sticker manager's saved order.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.TabNavActivity;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.stickers.StickerManager;
import com.witsoftware.storelib.StoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MyStickersFragment extends StoreTabFragment implements StickerShareListener, StoreItemListener, StoreLoadListener {
   public View storeInfoLabel;
   public ItemTouchHelper itemTouchHelper;

   @Override
   public final boolean onDialogAction(@NonNull String action, @NonNull String controllerTag, @NonNull DialogBundle bundle) {
      if ("com.ixvano.android.msg.STORE_DELETING_PACK".equals(action) && "com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(controllerTag)) {
         String packId = (String)bundle.get("com.ixvano.android.msg.STORE_ITEM_PACKAGE_ID");
         int position = (Integer)bundle.get("com.ixvano.android.msg.POSITION");
         StoreItemsAdapter<?> adapter = this.adapter;
         // The row leaves the adapter first; then the pack is dropped from the controller's
         // tracked items and from the sticker manager.
         adapter.items.remove(position);
         adapter.notifyRemoved(position);
         StoreController controller = (StoreController)this.presenter;
         AppLog.debug("StoreController", "deleteItem", "id = ".concat(packId));
         controller.trackedItems.remove(packId);
         StickerManagerImpl manager = StickerManager.getInstance();
         StickerPackage stickerPackage = manager.packageStore.findPackage(packId);
         if (stickerPackage == null) {
            AppLog.error("StickerManagerImpl", "deletePackage", "ERROR. package not found");
         } else {
            manager.myStickersHandler.remove(packId);
            int state = stickerPackage.state;
            PackageInstaller installer = manager.installer;
            // States 3 and 4 move the pack to state 7 and cancel its installer work, and states 2
            // and 5 queue an uninstall task. Any other state only removes the pack from my
            // stickers.
            if (state == 3 || state == 4) {
               manager.setPackageState(stickerPackage, 7);
               installer.cancel(packId);
            } else if (state == 2 || state == 5) {
               AppLog.debug("StickerManagerImpl", "deletePackage", "(" + packId + ") starting uninstall operation");
               installer.enqueue(new UninstallPackageTask(stickerPackage, manager));
            }
         }

         StoreManager.getInstance().setItemStatus(1, packId);
         // When the last row is removed, edit mode is closed.
         if (this.adapter.isEmpty()) {
            this.toolbar.finishActionMode();
         }

         this.updateEditActionState(true);
         return true;
      } else {
         return super.onDialogAction(action, controllerTag, bundle);
      }
   }

   @Override
   public final int getActionMenuId() {
      return -1;
   }

   @Override
   public final BasePresenter createPresenter() {
      return new StoreController();
   }

   @Override
   public final void loadData(boolean useCache) {
      // With useCache the packages are loaded synchronously; otherwise an empty list is posted to
      // the UI task.
      ArrayList packages = useCache ? this.getMyStickerPackages() : new ArrayList<>();
      this.runOnUi(new DeferredUiTask(this, packages, useCache));
   }

   @Override
   public final String getEmptyMessage() {
      return this.getString(R.string.store_no_purchases);
   }

   @Override
   public final void onSharedItemUpdated(@NonNull SharePackageItem item) {
      this.runOnUi(new IndexedUiTask(this, 4));
   }

   @Override
   public final void setupViews() {
      super.setupViews();
      this.storeInfoLabel = this.getView().findViewById(R.id.store_info_label);
      MyStickersAdapter adapter = new MyStickersAdapter(this);
      this.adapter = adapter;
      this.recyclerView.setAdapter(adapter);
      // Long-press drag is off, so drags start only through itemTouchHelper.startDrag. Flags 3
      // allow up and down drags, and swiping is disabled.
      this.itemTouchHelper = new ItemTouchHelper(new androidx.recyclerview.widget.ItemTouchHelper.Callback() {
         @Override
         public final boolean isLongPressDragEnabled() {
            return false;
         }

         @Override
         public final int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(3, 0);
         }

         @Override
         public final boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            MyStickersAdapter adapter = (MyStickersAdapter)MyStickersFragment.this.adapter;
            StoreItem item = (StoreItem)adapter.items.get(fromPosition);
            String id = item.getId();
            AppLog.debug("StoreController", "reorderMyStickerPackage", "id = " + id + "; from = " + fromPosition + "; to = " + toPosition);
            MyStickersHandler handler = StickerManager.getInstance().myStickersHandler;
            AppLog.debug("MyStickersHandler", "reorder", "Moving " + id + " from " + fromPosition + " to " + toPosition);
            // The saved order is changed under MyStickersHandler.LOCK, and only when the id sits
            // at fromPosition. If the check fails only the saved order is left as it was; the
            // adapter list below is still moved.
            synchronized (MyStickersHandler.LOCK) {
               List<String> order = handler.getOrder();
               if (!order.contains(id)) {
                  AppLog.error("MyStickersHandler", "reorder", "Package " + id + " is not on my stickers");
               } else if (!order.get(fromPosition).equals(id)) {
                  AppLog.error("MyStickersHandler", "reorder", "Package " + id + " is not on 'from' position");
               } else {
                  order.remove(fromPosition);
                  order.add(toPosition, id);
                  // notifyChanged fires only the first time an id joins modifiedIds, while save
                  // runs after every successful move.
                  if (handler.modifiedIds.add(id)) {
                     handler.notifyChanged();
                  }

                  handler.save();
               }
            }

            // Adjacent swaps shift the item one slot at a time. Example: moving from 1 to 3 swaps
            // (1,2) then (2,3), keeping the other rows in order.
            if (fromPosition < toPosition) {
               for(int i = fromPosition; i < toPosition; ++i) {
                  Collections.swap(adapter.items, i, i + 1);
               }
            } else {
               for(int i = fromPosition; i > toPosition; --i) {
                  Collections.swap(adapter.items, i, i - 1);
               }
            }

            adapter.notifyMoved(fromPosition, toPosition);
            return true;
         }

         @Override
         public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
         }
      });
      this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
      if (ToolbarHelper.isCurrentTab(this)) {
         this.setupTabToolbar(this.toolbar);
      }

   }

   @Override
   @NonNull
   public final String getTabTag() {
      return "com.ixvano.android.msgSTORE_MY_STICKERS_TAB_TAG";
   }

   @Override
   public final void setupTabToolbar(@Nullable CustomToolbar toolbar) {
      if (toolbar == null) {
         AppLog.warn(logTag, "setupTabToolbar", "Invalid toolbar!");
      } else {
         toolbar.setTitle(R.string.store_sticker_store);
         toolbar.inflateMenu(R.menu.store_my_stickers_menu);
         // Edit is enabled only when there are packs and no refresh is running.
         toolbar.setMenuItemEnabled(R.id.action_edit_my_stickers, !this.adapter.isEmpty() && !this.refreshLayout.isRefreshing());
         toolbar.setOnMenuItemClickListener(this);
         FragmentActivity activity = this.getActivity();
         if (activity != null && !(activity instanceof TabNavActivity)) {
            toolbar.setNavigationButton(0, new IndexedClickListener(this, 2));
         }

      }
   }

   @Override
   public final boolean onActionItemClicked(@NonNull ActionMode mode, @NonNull MenuItem item) {
      // Reports only the done item as consumed; nothing else is done here.
      return item.getItemId() == R.id.action_done;
   }

   @Override
   @UiThread
   public final void startLoading() {
      // Edit is disabled while the load runs.
      this.toolbar.setMenuItemEnabled(R.id.action_edit_my_stickers, false);
      ((StoreController)this.presenter).loadMyStickers(true);
   }

   @Override
   public final void updateEditActionState(boolean isLoading) {
      // Unlike setupTabToolbar, this ignores the refresh state and enables edit whenever the
      // adapter has items.
      super.updateEditActionState(isLoading);
      CustomToolbar toolbar = ToolbarHelper.getToolbar(this);
      if (toolbar == null) {
         AppLog.warn(logTag, "setViewsVisibility", "Invalid toolbar, cannot change the edit action state");
      } else {
         toolbar.setMenuItemEnabled(R.id.action_edit_my_stickers, !this.adapter.isEmpty());
      }

   }

   @Override
   public final void onItemChanged(@NonNull StoreItem item) {
      SharePackageItem shareable = (SharePackageItem)item;
      // Only a type-3 item with status 1 triggers a full reload of the adapter from
      // loadMyStickers.
      if (shareable.type == 3 && shareable.status == 1) {
         this.updateAdapterItems(this.adapter, this.getMyStickerPackages());
      }

   }

   @Override
   public final void onPackageUpdated(@NonNull String source, @NonNull String packId, @NonNull StoreItemInfo storeItem) {
      // Updates from sources the controller does not handle are dropped. Handled ones are mapped
      // to a share item and applied on the UI thread.
      if (((StoreController)this.presenter).isSourceHandled(source)) {
         SharePackageItem shareable = StoreItemMapper.toShareStoreItem(storeItem, (StoreController)this.presenter);
         this.runOnUi(new IndexedUpdateTask(3, this, shareable));
      }

   }

   @Override
   public final void startEditActionMode() {
      this.toolbar.startActionMode(this.getActivity(), this, R.menu.action_mode_store_my_stickers_menu);
      this.toolbar.setActionModeTitle(this.getString(R.string.store_my_stickers_edit));
      this.adapter.startEditing();
      // The info label is shown only while editing.
      this.storeInfoLabel.setVisibility(View.VISIBLE);
      this.refreshLayout.setEnabled(false);
   }

   @Override
   public final ArrayList getMyStickerPackages() {
      return ((StoreController)this.presenter).loadMyStickers(false);
   }

   @Override
   public final void onFragmentVisible() {
      super.onFragmentVisible();
      this.loadItems(true);
      // The screen-opened event is sent here and also in onActivityCreated, which sends it only on
      // a fresh start while this tab is current.
      if (ActivityStateChecker.isViewAvailable(this)) {
         AdjustManager.ignoreEvent("EVENT_STICKER_STORE_MY_STICKER_SCREEN_OPENED");
      }

   }

   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (savedInstanceState == null && ToolbarHelper.isCurrentTab(this)) {
         AdjustManager.ignoreEvent("EVENT_STICKER_STORE_MY_STICKER_SCREEN_OPENED");
      }

   }

   /**
    * Pairs with onResume, so the three listeners are registered only between resume and pause.
    */
   @Override
   public final void onPause() {
      ((StoreController)this.presenter).removeStoreListener();
      ((StoreController)this.presenter).removePackageListener();
      ((StoreController)this.presenter).removeShareListener();
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      ((StoreController)this.presenter).addStoreListener(this);
      ((StoreController)this.presenter).addPackageListener(this);
      ((StoreController)this.presenter).addShareListener(this);
   }

   @Override
   public final void onDestroyActionMode(@NonNull ActionMode mode) {
      super.onDestroyActionMode(mode);
      // The label is hidden when edit mode ends.
      this.storeInfoLabel.setVisibility(View.GONE);
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // Clicks that arrive after the view is gone are ignored and reported as unhandled.
      if (!ActivityStateChecker.isViewAvailable(this)) {
         AppLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
         return false;
      } else {
         if (item.getItemId() == R.id.action_edit_my_stickers) {
            this.startEditActionMode();
            return true;
         } else {
            return false;
         }
      }
   }
}
