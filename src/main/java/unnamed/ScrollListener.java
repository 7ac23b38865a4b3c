package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A screen whose chat list can be scrolled from outside, for example back to its top. */
public interface ScrollListener {

    /** The list of chats, or null before it is created. */
    @Nullable
    RecyclerView getChatListView();

    /** Scrolls the list back to its first item. */
    default void scrollToTop() {
        RecyclerView list = getChatListView();
        if (list != null) {
            list.scrollToPosition(0);
        }
    }
}
