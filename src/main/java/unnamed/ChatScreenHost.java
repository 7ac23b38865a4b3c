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
public interface ChatScreenHost<T> extends ContentAdapterHost {

    @UiThread
    @Nullable
    FragmentActivity getActivity();

    @UiThread
    @NonNull
    List<T> getItems();

    /**
     * Unlike the other methods, this one is not restricted to the UI thread.
     */
    @NonNull
    default String getConversationId() {
        return "";
    }

    @UiThread
    @Nullable
    default Object getAdapter() {
        return null;
    }

    /**
     * Returns null when no view is currently shown for the item.
     */
    @UiThread
    @Nullable
    View findViewForItem(T item);

    /** The screen is paused: the app guide overlays it shows are closed. */
    @UiThread
    default void onPauseCleanup() {
    }

    /** Whether {@code overlayId} is an app guide overlay of this screen. */
    default boolean isAppGuideOverlay(@NonNull String overlayId) {
        return false;
    }
}
