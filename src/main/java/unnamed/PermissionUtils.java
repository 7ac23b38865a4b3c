package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * The same helper as {@link PermissionHelper}, under the name some screens use; its callback
 * interfaces are {@link PermissionHelper.PermissionCallback}s.
 */
public final class PermissionUtils extends PermissionHelper {

    private PermissionUtils() {
    }

    /**
     * A {@link PermissionHelper.PermissionCallback} that takes the answer as
     * {@link #applyPeerSettings(HashMap)} (values are {@link Boolean}s).
     */
    public interface PermissionCallback extends PermissionHelper.PermissionCallback {
        @Override
        default void onPermissionsResult(@NonNull HashMap<String, Boolean> results) {
            applyPeerSettings(new HashMap<String, Object>(results));
        }

        /** Same as {@link #onPermissionsResult(HashMap)}. */
        default void applyPeerSettings(@NonNull HashMap<String, Object> results) {
        }
    }

    /** A {@link PermissionHelper.PermissionCallback} under another name. */
    public interface ResultListener extends PermissionHelper.PermissionCallback {
    }
}
