package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The same helper as {@link PermissionHelper}, under the name some screens use; its callback
 * interfaces are {@link PermissionHelper.PermissionCallback}s.
 */
public final class PermissionUtils extends PermissionHelper {

    private PermissionUtils() {
    }

    /**
     * The permissions of the platform permission group {@code group} the app uses; empty for a
     * group it does not use.
     */
    @NonNull
    public static String[] getGroupPermissions(@NonNull String group) {
        if ("android.permission-group.NOTIFICATIONS".equals(group)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{"android.permission.POST_NOTIFICATIONS"} : new String[0];
        }
        if ("android.permission-group.CONTACTS".equals(group)) {
            return new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
        }
        return new String[0];
    }

    /**
     * The permissions recommended for the chat list that are not granted yet: the contacts
     * permission, and the given {@code extra} ones.
     */
    @NonNull
    public static String[] getChatListAnnouncementRecommendedPermissions(@Nullable Context context, @NonNull String[] extra) {
        List<String> missing = new ArrayList<>();
        List<String> wanted = new ArrayList<>();
        wanted.add("android.permission.READ_CONTACTS");
        wanted.addAll(Arrays.asList(extra));
        for (String permission : wanted) {
            if (!missing.contains(permission) && !hasPermission(permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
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
