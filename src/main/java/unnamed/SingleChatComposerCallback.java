/*
 * Relays the input form's events to the one-to-one chat composer: panel changes and listener swaps
 * go straight to it, while a picked message is wrapped in a runnable and posted.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class SingleChatComposerCallback implements ComposerCallback {
    public final SingleChatComposerFragment presenter;

    public SingleChatComposerCallback(SingleChatComposerFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onMessageSelected(@NonNull PendingChatMessage message) {
        // Action 1 with this callback and the message is handed to postAction rather than run
        // here.
        ComposerActionRunnable runnable = new ComposerActionRunnable(1, this, message);
        this.presenter.postAction(runnable);
    }

    @Override
    public final void onPanelStateChanged(boolean visible, @NonNull ViewState state) {
        this.presenter.onPanelStateChanged(visible, state);
    }

    @Override
    public final void onListenerChanged(@NonNull ListenerAdapter listener) {
        this.presenter.setListener(listener);
    }
}
