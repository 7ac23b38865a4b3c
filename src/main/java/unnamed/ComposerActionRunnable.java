package unnamed;

/** An action posted by a composer callback; {@code kind} says what target and argument are. */
public final class ComposerActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ComposerActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 1: a message was picked in the single chat composer's input form.
            case 1:
                ((SingleChatComposerCallback) target).presenter.onMessageSelected((PendingChatMessage) argument);
                return;
            // Kind 2: a message was picked in the quick share of the single chat composer.
            case 2:
                ((SingleChatComposerFragment) target).onMessageSelected((PendingChatMessage) argument);
                return;
            default:
                AppLog.warn("ComposerActionRunnable", "run", "Unknown kind " + kind);
        }
    }
}
