package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.components.fab.CustomFabContainer;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;

/**
 * A page of a tabbed screen that owns the screen's toolbar menu and floating action button while
 * its tab is shown. The tab host hands it the shared toolbar and FAB container and tells it when
 * its tab is shown, hidden or tapped again; the several names of each step lead to one another.
 */
public interface MenuActionListener {

    /** Sets up the FAB actions of this page in the given container. */
    default void setupFab(@Nullable CustomFabContainer container) {
    }

    /** Same as {@link #setupFab}. */
    default void configureFab(@Nullable CustomFabContainer container) {
        setupFab(container);
    }

    /** The host hands the shared FAB container to the page that is shown. */
    default void setFabContainer(@Nullable CustomFabContainer container) {
        configureFab(container);
    }

    /** Sets up the menu and title of this page in the given toolbar. */
    default void setupToolbar(@Nullable CustomToolbar toolbar) {
    }

    /** Same as {@link #setupToolbar}. */
    default void setupTabToolbar(@Nullable CustomToolbar toolbar) {
        setupToolbar(toolbar);
    }

    /** The host hands the shared toolbar to the page that is shown. */
    default void setToolbar(@Nullable CustomToolbar toolbar) {
        setupTabToolbar(toolbar);
    }

    /** The name of the screen of this page, for analytics, or null. */
    @Nullable
    default String getScreenName() {
        return null;
    }

    /** Sets up the toolbar's icon and look for this page. */
    default void configureToolbar() {
    }

    /** The tag of the tab this page is shown in, or null. */
    @Nullable
    default String getTabTag() {
        return null;
    }

    /** The list of this page, scrolled by the host (for example to hide the FAB), or null. */
    @Nullable
    default RecyclerView getRecyclerView() {
        return null;
    }

    /** The tab of this page became the selected one. */
    default void onTabSelected() {
    }

    /** The tab of this page stopped being the selected one. */
    default void onTabUnselected() {
    }

    /** The tab of this page was tapped again while selected. */
    default void onTabReselected() {
    }

    /** Same as {@link #onTabSelected}. */
    default void onFragmentVisible() {
        onTabSelected();
    }

    /** The page is shown to the user. */
    default void onTabVisible() {
        onFragmentVisible();
    }

    /** The page is no longer shown to the user. */
    default void onTabHidden() {
        onTabUnselected();
    }

    /** The user asked to refresh the page by tapping its tab again. */
    default void onTabRefreshRequested() {
        onTabReselected();
    }

    /** Shows again the banners of the page, if it has any. */
    default void refreshBanner() {
    }

    /** The name of the page in its host's pager (e.g. "Composer"), or null. */
    @Nullable
    default String getComposerName() {
        return getTabTag();
    }

    /** The page's data is ready to be shown (the host sets its toolbar up then). */
    default void onDataReady() {
    }

    /** The page came back to the front of its host. */
    default void onFragmentResume() {
    }

    /** The page is kept by its host across a configuration change. */
    default void onRetained() {
    }

    /** The page's views were taken away from its host's screen. */
    default void onDetachedFromUi() {
    }

    /** The page's picked items (e.g. recipient chips) were all cleared. */
    default void onChipsCleared() {
    }
}
