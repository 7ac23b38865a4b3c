package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told when the revoke status of a chat changes.
 */
public interface RevokeStatusNotifier {
    void onRevokeStatusChanged(URI uri, int revokeState);
}
