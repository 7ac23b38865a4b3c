/*
 * Callback for the outcome of a send started from a chat fragment, carrying the fragment and two
 * flags captured at creation. On success it first reports the send to the fragment with the
 * connected flag, then posts a follow-up runnable to the UI carrying the notify flag. On error it
 * only posts a task to the UI.
 */
package unnamed;

public final class ConnectionStateCallback implements SendOutcomeCallback {
    public final BaseChatFragment $fragment;

    public final boolean $connected;

    public final boolean $notifyListeners;

    public ConnectionStateCallback(BaseChatFragment fragment,
                                   boolean connected,
                                   boolean notifyListeners) {
        super();
        $fragment = fragment;
        $connected = connected;
        $notifyListeners = notifyListeners;
    }

    @Override
    public final void onSuccess() {
        BaseChatFragment fragment = $fragment;
        fragment.onMessageSent($connected);
        fragment.postToUi(new ActionRunnable10(0, this, $notifyListeners));
    }

    @Override
    public final void onError() {
        SaveBackupTask saveBackupTask = new SaveBackupTask(this, 1);
        $fragment.postToUi(saveBackupTask);
    }
}
