package unnamed;

/** Told whether a send succeeded. */
public interface SendOutcomeCallback {
    void onSuccess();

    void onError();
}
