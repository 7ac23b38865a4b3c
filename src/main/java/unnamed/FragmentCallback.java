package unnamed;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

/**
 * A screen with a search field in its toolbar: the text typed in the field comes to
 * {@link #onQueryTextChanged}.
 */
public interface FragmentCallback extends SearchView.OnQueryTextListener {

    /** The text of the search field changed. */
    default void onQueryTextChanged(@Nullable String query) {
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
