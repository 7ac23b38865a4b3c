package unnamed;

/** Told when the revoke status of a chat's undelivered messages changed. */
public interface RevokeStatusListener {

    /** The revoke status is now {@code status}. */
    void onRevokedStatusChanged(int status);
}
