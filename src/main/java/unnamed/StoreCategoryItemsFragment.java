package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The store page of one category: the packages of the kind (type) named by the category id of
 * its arguments.
 */
public final class StoreCategoryItemsFragment extends StoreCatalogPageFragment {

    /** The argument holding the id of the category shown. */
    public static final String EXTRA_CATEGORY_ID = "com.ixvano.android.msg.intent.extra.EXTRA_STORE_CATEGORY_ID";

    /** The id of the category shown, or null when none was given. */
    @Nullable
    public String getCategoryId() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(EXTRA_CATEGORY_ID);
    }

    @Override
    public boolean accepts(@NonNull StoreItemInfo info) {
        String categoryId = getCategoryId();
        return !TextUtils.isEmpty(categoryId) && categoryId.equalsIgnoreCase(info.type);
    }

    @NonNull
    @Override
    public String getTabTag() {
        return "STORE_CATEGORY_ITEMS_" + (getCategoryId() == null ? "" : getCategoryId());
    }
}
