/*
 * Static helpers for quick share modes 0 to 3, deciding each mode's time range, whether its action
 * and toggle are offered, and whether its permissions and location settings allow it to proceed.
 * The toggle check first runs the action check, and the permission check may start a permission
 * request or show a dialog and then return false. Modes outside 0 to 3 are logged and rejected,
 * except in the time range, which returns zeros.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.WmcApplication;
import com.dortatra.wcl.COMLibApp;

import java.util.HashMap;

public final class QuickShareUtils {
    /**
     * Returns the (minimum, maximum) time range for a mode; the minimum is 180000 for modes 0 to 3
     * and both values are 0 for any other mode.
     */
    @NonNull
    public static Pair<Long, Long> getQuickShareTimeRange(int quickShareMode) {
        long minSize = 180000L;
        long maxSize;
        switch (quickShareMode) {
            // Modes 1 and 3 share the quick share limit; only mode 2 uses the location share
            // limit.
            case 1:
                maxSize = ConfigManager.INSTANCE.getQuickShareLimit();
                break;
            case 2:
                maxSize = ConfigManager.INSTANCE.getLocationShareLimit();
                break;
            case 3:
                maxSize = ConfigManager.INSTANCE.getQuickShareLimit();
                break;
            // Mode 0 reads its maximum from the media limits for the current application context.
            case 0:
                // static state is read before the limit is resolved
                HashMap<String, Integer> limits = MediaLimits.limits;
                boolean initialized = WmcApplication.initialized;
                maxSize = MediaLimits.Companion.getLimit(COMLibApp.getContext());
                break;
            // Unknown modes give (0, 0) without logging, unlike the other helpers.
            default:
                minSize = 0L;
                maxSize = 0L;
                break;
        }
        return new Pair<>(minSize, maxSize);
    }

    public static boolean isQuickShareActionAvailable(int quickShareMode) {
        // Modes 0, 1 and 3 depend on the quick share config flag, mode 2 on the location sharing
        // feature flag.
        switch (quickShareMode) {
            case 0:
                return ConfigManager.INSTANCE.isQuickShareEnabled();
            case 1:
                return ConfigManager.INSTANCE.isQuickShareEnabled();
            case 2:
                return FeatureFlags.isLocationSharingEnabled();
            case 3:
                return ConfigManager.INSTANCE.isQuickShareEnabled();
            default:
                ValueLogger.logInvalidValue(quickShareMode, "Invalid quickShareMode= ", "QuickShareUtils", "isQuickShareActionAvailable");
                return false;
        }
    }

    public static boolean isQuickShareActionToggleAvailable(final int quickShareMode) {
        // Invalid modes are logged and rejected by the call above before the switch.
        if (!isQuickShareActionAvailable(quickShareMode)) {
            return false;
        }
        switch (quickShareMode) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            // Mode 3 can have its action available but never a toggle.
            case 3:
                return false;
            default:
                ValueLogger.logInvalidValue(quickShareMode, "Invalid quickShareMode= ", "QuickShareUtils", "isQuickShareActionToggleAvailable");
                return false;
        }
    }

    /** Same as {@link #verifyQuickShareModePermissions}. */
    public static boolean canShow(final int quickShareMode, final FragmentActivity activity, final WmcBaseFragment fragment) {
        return verifyQuickShareModePermissions(quickShareMode, activity, fragment);
    }

    /** Same as {@link #verifyQuickShareModePermissions}. */
    public static boolean canHandle(final int quickShareMode, final FragmentActivity activity, final WmcBaseFragment fragment) {
        return verifyQuickShareModePermissions(quickShareMode, activity, fragment);
    }

    /** Same as {@link #verifyQuickShareModePermissions}. */
    public static boolean checkPermissions(final int quickShareMode, final FragmentActivity activity, final WmcBaseFragment fragment) {
        return verifyQuickShareModePermissions(quickShareMode, activity, fragment);
    }

    /**
     * Returns true only when the mode can proceed now; false means a permission request was
     * started, a location dialog was shown, or the mode is invalid.
     */
    public static boolean verifyQuickShareModePermissions(final int quickShareMode, final FragmentActivity activity, final WmcBaseFragment fragment) {
        String[] permissions = null;
        switch (quickShareMode) {
            case 0:
                // Mode 0 needs the camera and mode 1 needs audio recording.
                if (!PermissionHelper.hasPermission("android.permission.CAMERA")) {
                    permissions = new String[] { "android.permission.CAMERA" };
                }
                break;
            case 1:
                if (!PermissionHelper.hasPermission("android.permission.RECORD_AUDIO")) {
                    permissions = new String[] { "android.permission.RECORD_AUDIO" };
                }
                break;
            case 2:
                // Either location permission is enough; both are requested only when neither is
                // granted.
                if (!PermissionHelper.hasPermission("android.permission.ACCESS_FINE_LOCATION") && !PermissionHelper.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                    permissions = new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
                    break;
                } else {
                    // With permission granted, at least the GPS or network provider must be
                    // enabled, otherwise a dialog is shown and false returned.
                    final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        LocationUtils.showLocationNotEnabledDialog(fragment);
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            case 3:
                // Mode 3 needs no permission.
                return true;
            default:
                ValueLogger.logInvalidValue(quickShareMode, "Invalid quick share mode= ", "QuickShareUtils", "verifyQuickShareModePermissions");
                return false;
        }
        // Reached only for modes 0 and 1, and for mode 2 when neither location permission is
        // granted.
        if (permissions != null) {
            // 56 is the request code of the permission prompt
            PermissionHelper.requestPermissions(activity, permissions, 56);
            // False right after asking, so the caller does not proceed while the request is open.
            return false;
        }

        return true;
    }
}
