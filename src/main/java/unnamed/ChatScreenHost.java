package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * <p>Interface for the host of the chat screen.
 */
public interface ChatScreenHost {

    @UiThread
    @Nullable
    FragmentActivity getActivity();

    @UiThread
    @NonNull
    List<ChatListEntry> getItems();

    /**
     * Unlike the other methods, this one is not restricted to the UI thread.
     */
    @NonNull
    String getConversationId();

    @UiThread
    @NonNull
    SelectableListAdapter getAdapter();

    /**
     * Returns null when no view is currently shown for the item.
     */
    @UiThread
    @Nullable
    View findViewForItem(ChatListEntry item);
}
