package unnamed;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

/**
 * A screen with a search field in its toolbar: the text typed in the field comes to
 * {@link #onQueryTextChanged}.
 */
public interface FragmentCallback extends SearchView.OnQueryTextListener {

    /** The text of the search field changed: the list is filtered by it. */
    default void onQueryTextChanged(@Nullable String query) {
        filterLanguages(query);
    }

    /** Shows only the entries that hold {@code filter} (all when it is empty). */
    default void filterLanguages(@Nullable String filter) {
    }

    @Override
    default boolean onQueryTextChange(String newText) {
        onQueryTextChanged(newText);
        return true;
    }

    @Override
    default boolean onQueryTextSubmit(String query) {
        onQueryTextChanged(query);
        return true;
    }
}
