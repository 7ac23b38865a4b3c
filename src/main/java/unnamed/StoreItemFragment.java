package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A page of the store about one item (the package details), whose id ({@link #itemId}) comes with
 * the page's arguments under EXTRA_STORE_ITEM_ID.
 */
public class StoreItemFragment extends BaseFragment {

    /** The id of the store item the page shows; null until the page is created. */
    public String itemId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            itemId = arguments.getString("com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID");
        }
    }
}
