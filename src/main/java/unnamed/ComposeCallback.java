package unnamed;

/** Told how a multimedia message sent from a composer ended. */
public interface ComposeCallback {
    void onComplete();

    void onFailed();
}
