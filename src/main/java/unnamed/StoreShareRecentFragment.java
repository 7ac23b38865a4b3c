/*
 * Store tab that shows recently used sticker packages in a grid. When there are none, it shows an
 * empty state whose animation and label depend on how many tabs the parent has. It registers as a
 * sticker manager listener while resumed and removes itself on pause. Sticker picks go to the
 * parent StoreShareNavFragment, which previews or sends them, and updateAnimationSize fits the
 * empty state animation to the visible space.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.settings.SettingsManager;
import com.ixvano.android.msg.stickers.StickerManager;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StoreShareRecentFragment extends StoreFragment implements StickerPickListener, StickerManagerListener, StoreTab {
    /**
     * Reused by updateAnimationSize to receive the view's on-screen bounds, so no new Rect is
     * created on each pass.
     */
    public final Rect visibleRect = new Rect();
    public GridRecyclerView recyclerView;
    public RecentStickers adapter;
    public View emptyStateWrapper;
    public WMCLottieView emptyAnimationView;
    public TextView emptyLabel;

    /**
     * tabSize is read from a dimension in onActivityCreated and subtracted from the visible
     * height; maxTabSize is the full animation size that the visibility fraction is measured
     * against.
     */
    public int tabSize;
    public int maxTabSize;

    @Override
    public final int getTabIndex() {
        return -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has inflated the layout, so getView() is
        // non-null; the empty state children are searched inside their wrapper.
        recyclerView = getView().findViewById(R.id.package_items);
        emptyStateWrapper = getView().findViewById(R.id.ll_empty_state_wrapper);
        emptyAnimationView = emptyStateWrapper.findViewById(R.id.lav_empty_state_animation);
        emptyLabel = emptyStateWrapper.findViewById(R.id.tv_empty_state_label);

        adapter = new RecentStickers(this);

        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);

        // The adapter is filled from the manager's current recent packages before updateEmptyState
        // runs, because that method decides from the adapter's list size.
        adapter.setPackages(((AppStickerManager) StickerManager.getInstance()).recentPackages.getPackages(), false);
        updateEmptyState();

        tabSize = getContext().getResources().getDimensionPixelSize(R.dimen.store_share_sticker_tab_size);

        emptyAnimationView.getViewTreeObserver().addOnGlobalLayoutListener(new EmptyStateLayoutListener(this));
    }

    /**
     * Scales the empty state animation to the space left visible, hiding it when less than 40% remains.
     */
    @UiThread
    public final void updateAnimationSize() {
        final int titleHeight = emptyLabel.getHeight();
        final int animationViewHeight = emptyAnimationView.getHeight();

        final View parent = getView();
        // A zero height means the views are not laid out yet, and a null view means the fragment
        // has none; nothing changes in either case.
        if (titleHeight == 0 || animationViewHeight == 0 || parent == null) {
            return;
        }

        parent.getGlobalVisibleRect(visibleRect);

        final int visibleHeight = visibleRect.bottom - visibleRect.top;
        // Example: a visible height of 600 with tabSize 100, title 100 and maxTabSize 1000 gives
        // 0.4, which keeps the animation; a visible height of 500 gives 0.3 and hides it.
        final double screenVisibilityPercentage = ((double)(visibleHeight - tabSize - titleHeight)) / maxTabSize;

        if (screenVisibilityPercentage < 0.40) {
            emptyAnimationView.setVisibility(View.GONE);
        } else {
            emptyAnimationView.setVisibility(View.VISIBLE);
            // The fraction is capped at 1, so the animation never exceeds maxTabSize; for example,
            // 0.75 with maxTabSize 1000 gives a 750 by 750 view.
            final double relativeScreenVisibilityPercentage = Math.min(screenVisibilityPercentage, 1.00d);
            final int newAnimationViewHeight = (int) (relativeScreenVisibilityPercentage * maxTabSize);
            // Layout params are reassigned only on a real size change, because setLayoutParams
            // requests another layout pass.
            if (newAnimationViewHeight != animationViewHeight) {
                final ViewGroup.LayoutParams layoutParams = emptyAnimationView.getLayoutParams();
                layoutParams.width = newAnimationViewHeight;
                layoutParams.height = newAnimationViewHeight;
                emptyAnimationView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_share_recent_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            // The adapter is unhooked from the RecyclerView before the view reference is dropped.
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Registration follows the resumed state: the fragment is added in onResume and removed
        // here, so sticker manager events reach it only while it is resumed.
        CopyOnWriteArrayList listeners = ((AppStickerManager) StickerManager.getInstance()).listeners;
        if (listeners.contains(this)) {
            listeners.remove(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CopyOnWriteArrayList listeners = ((AppStickerManager) StickerManager.getInstance()).listeners;
        // The contains check keeps the fragment from being added twice to the shared listener list
        // when onResume repeats.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public final void refreshContent() {
        // The refresh is posted only when StoreUtils.shouldHandleFragment returns false for this
        // fragment.
        if (!StoreUtils.shouldHandleFragment(this)) {
            postTask(new TaskRunnable(this, 7));
        }
    }

    public final void updateEmptyState() {
        // The result depends only on the adapter's list size, so call this after setPackages to
        // reflect new contents.
        if (adapter.e.size() == 0) {
            emptyStateWrapper.setVisibility(View.VISIBLE);

            final boolean isSingleTabFilter = getParentNavFragment().tabLayout.getTabCount() == 1;
            if (isSingleTabFilter) { // single tab: empty state animation with label below
                // playAnimation runs only when i returns true; the multi-tab branch sets the swipe
                // icon but never plays it.
                boolean animationSet =
                        emptyAnimationView.i(AttributeResolver.INSTANCE.resolveAttribute(R.attr.emptyStateAnimation));
                if (animationSet) {
                    emptyAnimationView.playAnimation();
                }
                emptyLabel.setText(R.string.store_recents_no_packages);
            } else { // multiple tabs: swipe hint with label below
                emptyAnimationView.i(AttributeResolver.INSTANCE.resolveAttribute(R.attr.storeRecentsSwipeIcon));
                emptyLabel.setText(R.string.store_swipe_left_to_browse);
            }
        } else {
            emptyStateWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabShown() {
    }

    @Override
    public final void onFirstSelection(@NonNull Sticker sticker) {
        // The first pick is always previewed, whatever the preview setting, and the parent keeps
        // it as selectedSticker.
        StoreShareNavFragment parentTabFragment = getParentNavFragment();
        parentTabFragment.selectedSticker = sticker;
        parentTabFragment.showStickerPreview(sticker);
    }

    @Override
    public final void onSelectionChanged(@NonNull Sticker sticker) {
        // Later picks are previewed when STICKER_PREVIEW is on; otherwise the parent sends them
        // right away.
        if (((AppSettingsManager) SettingsManager.getInstance()).getSetting(SettingKey.STICKER_PREVIEW)) {
            StoreShareNavFragment parentTabFragment = getParentNavFragment();
            parentTabFragment.selectedSticker = sticker;
            parentTabFragment.showStickerPreview(sticker);
        } else {
            getParentNavFragment().sendSticker(sticker);
        }
    }

    @Override
    public void onToolbarChanged(@Nullable CustomToolbar toolbar) {
    }

    @NonNull
    @Override
    public final String getTabTag() {
        return "com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG";
    }

    @Override
    public final BasePresenter createContentFactory() {
        return new StoreController();
    }

    @NonNull
    public final StoreShareNavFragment getParentNavFragment() {
        // Both sticker callbacks and updateEmptyState rely on this; any other parent, or no
        // parent, throws IllegalArgumentException.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof StoreShareNavFragment) {
            return (StoreShareNavFragment) parentFragment;
        }
        throw new IllegalArgumentException("Parent fragment needs to be always an instance of StoreShareTabNavFragment");
    }
}
