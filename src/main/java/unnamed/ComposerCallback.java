package unnamed;

import androidx.annotation.NonNull;

/** Told by a composer's input form: a message picked, a panel shown or hidden, its listener set. */
public interface ComposerCallback {
    void onMessageSelected(@NonNull PendingChatMessage message);

    void onPanelStateChanged(boolean visible, @NonNull ViewState state);

    void onListenerChanged(@NonNull ListenerAdapter listener);
}
