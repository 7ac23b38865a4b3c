package unnamed;

/**
 * The recent stickers tab of the sticker share panel as a store item: no package behind it, type 4,
 * and the tab's tag as its id.
 */
public class EmptyStoreItem extends StoreItem {

    public static final String RECENT_TAB_TAG = "com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG";

    public EmptyStoreItem() {
        super(RECENT_TAB_TAG);
        this.type = 4;
    }
}
