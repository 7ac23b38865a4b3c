package unnamed;

/**
 * Runs on the UI thread to show a one-to-one chat's views again
 * ({@link SingleChatFragment#refreshViews}): title, subtitle, toolbar actions and the chat.
 * {@code kind} tells the caller apart.
 */
public final class SingleChatRefreshViewsRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatRefreshViewsRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.getView() == null || fragment.getActivity() == null) {
            return;
        }
        fragment.updateTitle();
        fragment.updateSubtitle();
        fragment.updateToolbarActions();
        fragment.refreshView();
    }
}
