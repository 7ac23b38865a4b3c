package unnamed;

/**
 * A view shown as a tab: it sets up its own title and icon and is told when it is selected.
 */
public interface TabContent {

    /** Sets the tab's layout, title and icon. */
    void setTabView();

    /** The tab became the selected one. */
    void onTabSelected();

    /** The tab is no longer the selected one. */
    void onTabUnselected();
}
