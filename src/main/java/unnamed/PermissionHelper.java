package unnamed;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runtime permissions: checks them, asks the user for them and hands the answers back.
 *
 * <p>A request is made through the screen's activity ({@link #requestPermissions(Activity, String[], int)});
 * the activity passes the answer on ({@link #onRequestPermissionsResult(int, String[], int[])}, called by
 * {@code BaseActivity}). The last request is kept as {@link #pendingRequest}:</p>
 * <ul>
 * <li>a request made with a {@link Runnable} runs it once every permission asked for is granted;</li>
 * <li>a request made with a {@link PermissionRequestCallback} waits for its fragment: the answer goes
 * to every registered {@link PermissionCallback} as a map (permission to granted), and the fragment
 * hands it back with {@link #dispatchResults(HashMap, PermissionCallback)}, which calls the request's
 * callback with the fragment as it is now (it may have been recreated while the system dialog was
 * shown). A fragment that registers after the answer came (it was paused meanwhile) is given the
 * waiting answer at once.</li>
 * </ul>
 *
 * <p>Several names are used for one operation (the callers' names are kept): {@link #hasPermission},
 * {@link #isGranted}, {@link #isPermissionGranted}; {@link #register}, {@link #addCallback},
 * {@link #addListener}, {@link #registerCallback}; {@link #requestPermissions(int, Activity, Runnable, String...)},
 * {@code request}, {@code requestPermission}, {@code requestPermissionsWithCallback}; {@link #dispatchResults},
 * {@link #dispatchPermissionResults}, {@link #dispatchResult}, {@link #requestPermissions(HashMap, PermissionCallback)}.
 * {@link PermissionUtils} is the same helper.</p>
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * The last request made and not answered or not yet delivered; null when there is none.
     */
    @Nullable
    public static volatile PendingRequest pendingRequest;

    /** The answer to {@link #pendingRequest} while it waits for its fragment; null otherwise. */
    @Nullable
    private static HashMap<String, Boolean> waitingResults;

    private static final Set<PermissionCallback> CALLBACKS = new CopyOnWriteArraySet<>();

    protected PermissionHelper() {
    }

    /**
     * Told the answer to a permission request, as a map from permission to granted. The map is
     * empty when there is nothing to tell.
     *
     * <p>The implementations name this method in several ways; each name gives the next one its
     * answer unless overridden, so an implementation overrides the one name it uses.
     * {@link #onMapResult(HashMap)} gets the answer as {@link PackageManager#PERMISSION_GRANTED} /
     * {@link PackageManager#PERMISSION_DENIED} values.</p>
     */
    public interface PermissionCallback {
        default void onPermissionsResult(@NonNull HashMap<String, Boolean> results) {
            onPermissionResults(results);
        }

        /** Same as {@link #onPermissionsResult(HashMap)}. */
        default void onPermissionResults(@NonNull HashMap<String, Boolean> results) {
            dispatchOverlayResults(results);
        }

        /** Same as {@link #onPermissionsResult(HashMap)}. */
        default void dispatchOverlayResults(@NonNull HashMap<String, Boolean> results) {
            onCallStateMapChanged(results);
        }

        /** Same as {@link #onPermissionsResult(HashMap)}. */
        default void onCallStateMapChanged(@NonNull HashMap<String, Boolean> results) {
            onMapResult(toGrantCodes(results));
        }

        /** Same as {@link #onPermissionsResult(HashMap)}, with grant codes as values. */
        default void onMapResult(@NonNull HashMap<String, Integer> results) {
        }
    }

    /**
     * A request made and not yet answered (or not yet delivered): its code, the permissions asked
     * for and what is done with the answer.
     */
    public static final class PendingRequest {
        public final int requestCode;
        @NonNull
        public final String[] permissions;
        /** Run once every permission is granted; null for other requests. */
        @Nullable
        public final Runnable action;
        /** Given the answer through its fragment; null for other requests. */
        @Nullable
        public final PermissionRequestCallback callback;

        PendingRequest(int requestCode, @NonNull String[] permissions, @Nullable Runnable action,
                @Nullable PermissionRequestCallback callback) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.action = action;
            this.callback = callback;
        }

        @NonNull
        @Override
        public String toString() {
            return "PendingRequest{requestCode=" + requestCode + ", permissions=" + Arrays.toString(permissions) + "}";
        }
    }

    // region checks

    /**
     * Whether the screens follow the events of the COMLib configuration registry: the registry is
     * enabled.
     */
    public static boolean isEventListenerEnabled() {
        return ConfigManager.INSTANCE.isEnabled();
    }

    /** Whether the app guide promoting content is shown in the chat list (off unless configured). */
    public static boolean isContentPromotionEnabled() {
        return ConfigManager.INSTANCE.getBoolean("/application/serviceproviderext/contentpromotion/enabled", false);
    }

    /** Whether the permission is granted to the app. */
    public static boolean hasPermission(@Nullable String permission) {
        final Context context = COMLibApp.getContext();
        if (context == null || permission == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Same as {@link #hasPermission(String)}. */
    public static boolean isGranted(@Nullable String permission) {
        return hasPermission(permission);
    }

    /** Same as {@link #hasPermission(String)}. */
    public static boolean isPermissionGranted(@Nullable String permission) {
        return hasPermission(permission);
    }

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(@NonNull String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether every permission of the pending request with this code is granted now; true when no
     * request with this code is pending.
     */
    public static boolean areAllGranted(int requestCode) {
        final PendingRequest request = pendingRequest;
        if (request == null || request.requestCode != requestCode) {
            return true;
        }
        return hasPermissions(request.permissions);
    }

    // endregion

    // region callbacks

    /**
     * Registers the callback for answers; when an answer waits for its fragment, the callback is
     * given it at once.
     */
    public static void register(@Nullable PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        CALLBACKS.add(callback);
        final HashMap<String, Boolean> waiting = waitingResults;
        if (waiting != null && !waiting.isEmpty()) {
            callback.onPermissionsResult(new HashMap<>(waiting));
        }
    }

    /** Same as {@link #register(PermissionCallback)}. */
    public static void addCallback(@Nullable PermissionCallback callback) {
        register(callback);
    }

    /** Same as {@link #register(PermissionCallback)}. */
    public static void addListener(@Nullable PermissionCallback callback) {
        register(callback);
    }

    /** Same as {@link #register(PermissionCallback)}. */
    public static void registerCallback(@Nullable PermissionCallback callback) {
        register(callback);
    }

    /** Stops telling the callback of answers. */
    public static void unregister(@Nullable PermissionCallback callback) {
        if (callback != null) {
            CALLBACKS.remove(callback);
        }
    }

    /** Same as {@link #unregister(PermissionCallback)}. */
    public static void removeCallback(@Nullable PermissionCallback callback) {
        unregister(callback);
    }

    /** Same as {@link #unregister(PermissionCallback)}. */
    public static void removeListener(@Nullable PermissionCallback callback) {
        unregister(callback);
    }

    /** Same as {@link #unregister(PermissionCallback)}. */
    public static void unregisterCallback(@Nullable PermissionCallback callback) {
        unregister(callback);
    }

    // endregion

    // region requests

    /**
     * Asks the user for the permissions through the activity; the answer goes to the registered
     * callbacks. Nothing happens without a usable activity.
     */
    public static void requestPermissions(@Nullable Activity activity, @NonNull String[] permissions, int requestCode) {
        request(activity, new PendingRequest(requestCode, permissions, null, null));
    }

    /** Asks for the permissions and runs the action once every one of them is granted. */
    public static void requestPermissions(int requestCode, @Nullable Activity activity, @NonNull Runnable action,
            @NonNull String... permissions) {
        request(activity, new PendingRequest(requestCode, permissions, action, null));
    }

    /**
     * Asks for the permissions; the callback is given the answer through its fragment (see
     * {@link #dispatchResults(HashMap, PermissionCallback)}).
     */
    public static void requestPermissions(int requestCode, @Nullable Activity activity,
            @NonNull PermissionRequestCallback callback, @NonNull String... permissions) {
        request(activity, new PendingRequest(requestCode, permissions, null, callback));
    }

    /** Same as {@link #requestPermissions(int, Activity, Runnable, String...)}. */
    public static void request(int requestCode, @Nullable Activity activity, @NonNull Runnable action,
            @NonNull String... permissions) {
        requestPermissions(requestCode, activity, action, permissions);
    }

    /** Same as {@link #requestPermissions(int, Activity, PermissionRequestCallback, String...)}. */
    public static void request(int requestCode, @Nullable Activity activity,
            @NonNull PermissionRequestCallback callback, @NonNull String... permissions) {
        requestPermissions(requestCode, activity, callback, permissions);
    }

    /** Same as {@link #requestPermissions(int, Activity, Runnable, String...)}. */
    public static void requestPermission(int requestCode, @Nullable Activity activity, @NonNull Runnable action,
            @NonNull String... permissions) {
        requestPermissions(requestCode, activity, action, permissions);
    }

    /** Same as {@link #requestPermissions(int, Activity, PermissionRequestCallback, String...)}. */
    public static void requestPermission(int requestCode, @Nullable Activity activity,
            @NonNull PermissionRequestCallback callback, @NonNull String... permissions) {
        requestPermissions(requestCode, activity, callback, permissions);
    }

    /** Same as {@link #requestPermissions(int, Activity, Runnable, String...)}. */
    public static void requestPermissionsWithCallback(int requestCode, @Nullable Activity activity,
            @NonNull Runnable action, @NonNull String... permissions) {
        requestPermissions(requestCode, activity, action, permissions);
    }

    /** Same as {@link #requestPermissions(int, Activity, PermissionRequestCallback, String...)}. */
    public static void requestPermissionsWithCallback(int requestCode, @Nullable Activity activity,
            @NonNull PermissionRequestCallback callback, @NonNull String... permissions) {
        requestPermissions(requestCode, activity, callback, permissions);
    }

    private static void request(@Nullable Activity activity, @NonNull PendingRequest request) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.warn(TAG, "requestPermissions", "No usable activity. request=" + request);
            return;
        }
        AppLog.debug(TAG, "requestPermissions", "request=" + request);
        synchronized (PermissionHelper.class) {
            pendingRequest = request;
            waitingResults = null;
        }
        ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
    }

    /**
     * The activity's answer to a request: the registered callbacks are told, and the pending
     * request with this code is finished (its action run when every permission was granted) or,
     * when it waits for its fragment, kept with the answer. An empty answer (the request was
     * interrupted) drops the pending request.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        final HashMap<String, Boolean> results = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        AppLog.debug(TAG, "onRequestPermissionsResult", "requestCode=" + requestCode + " results=" + results);

        Runnable action = null;
        synchronized (PermissionHelper.class) {
            final PendingRequest request = pendingRequest;
            if (request != null && request.requestCode == requestCode) {
                if (results.isEmpty()) {
                    pendingRequest = null;
                } else if (request.callback != null) {
                    waitingResults = results;
                } else {
                    pendingRequest = null;
                    if (request.action != null && !results.containsValue(Boolean.FALSE)) {
                        action = request.action;
                    }
                }
            }
        }
        if (!results.isEmpty()) {
            for (PermissionCallback callback : CALLBACKS) {
                callback.onPermissionsResult(new HashMap<>(results));
            }
        }
        if (action != null) {
            action.run();
        }
    }

    // endregion

    // region dispatch

    /**
     * Gives the answer to the pending request's callback when the request was made by a fragment
     * of the same kind as the one handing it back (and the answer covers the permissions the
     * callback waits for); the request is then finished.
     *
     * @return whether the answer was delivered
     */
    public static boolean dispatchResults(@Nullable Map<String, Boolean> results, @Nullable PermissionCallback fragment) {
        if (results == null || results.isEmpty() || fragment == null) {
            return false;
        }
        final PermissionRequestCallback callback;
        synchronized (PermissionHelper.class) {
            final PendingRequest request = pendingRequest;
            if (request == null || request.callback == null || !request.callback.isFor(fragment, results)) {
                return false;
            }
            callback = request.callback;
            pendingRequest = null;
            waitingResults = null;
        }
        AppLog.debug(TAG, "dispatchResults", "fragment=" + fragment + " results=" + results);
        callback.onPermissionRequestResult(new HashMap<>(results), (WmcBaseFragment) fragment);
        return true;
    }

    /** Same as {@link #dispatchResults(Map, PermissionCallback)}. */
    public static boolean dispatchPermissionResults(@Nullable Map<String, Boolean> results,
            @Nullable PermissionCallback fragment) {
        return dispatchResults(results, fragment);
    }

    /** Same as {@link #dispatchResults(Map, PermissionCallback)}. */
    public static boolean dispatchResult(@Nullable Map<String, Boolean> results, @Nullable PermissionCallback fragment) {
        return dispatchResults(results, fragment);
    }

    /** Same as {@link #dispatchResults(Map, PermissionCallback)}. */
    public static boolean requestPermissions(@Nullable HashMap<String, Boolean> results,
            @Nullable PermissionCallback fragment) {
        return dispatchResults(results, fragment);
    }

    /**
     * {@link #dispatchResults(Map, PermissionCallback)} for an answer given as grant codes
     * ({@link PackageManager#PERMISSION_GRANTED} means granted).
     */
    public static boolean handleResults(@Nullable Map<String, Integer> results, @Nullable PermissionCallback fragment) {
        if (results == null) {
            return false;
        }
        final HashMap<String, Boolean> granted = new HashMap<>();
        for (Map.Entry<String, Integer> entry : results.entrySet()) {
            final Integer code = entry.getValue();
            granted.put(entry.getKey(), code != null && code == PackageManager.PERMISSION_GRANTED);
        }
        return dispatchResults(granted, fragment);
    }

    /**
     * {@link #dispatchResults(Map, PermissionCallback)} for an answer whose values are
     * {@link Boolean}s held as objects (anything else counts as denied).
     */
    public static boolean handlePeerSettings(@Nullable Map<String, ?> results, @Nullable PermissionCallback fragment) {
        if (results == null) {
            return false;
        }
        final HashMap<String, Boolean> granted = new HashMap<>();
        for (Map.Entry<String, ?> entry : results.entrySet()) {
            granted.put(entry.getKey(), Boolean.TRUE.equals(entry.getValue()));
        }
        return dispatchResults(granted, fragment);
    }

    /** The answer with {@link PackageManager#PERMISSION_GRANTED} / {@code DENIED} as values. */
    @NonNull
    static HashMap<String, Integer> toGrantCodes(@NonNull Map<String, Boolean> results) {
        final HashMap<String, Integer> codes = new HashMap<>();
        for (Map.Entry<String, Boolean> entry : results.entrySet()) {
            codes.put(entry.getKey(), Boolean.TRUE.equals(entry.getValue())
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        }
        return codes;
    }

    // endregion

    // region groups

    /**
     * The runtime permissions of a platform permission group (for example
     * {@code android.permission-group.NOTIFICATIONS}) that apply on this device's Android version;
     * empty for a group this helper does not know. (Not named getGroupPermissions: that is
     * {@link PermissionUtils#getGroupPermissions(String)}, which returns an array.)
     */
    @NonNull
    public static List<String> getGroupPermissionList(@Nullable String group) {
        if (group == null) {
            return Collections.emptyList();
        }
        final List<String> permissions = new ArrayList<>();
        switch (group) {
            case "android.permission-group.NOTIFICATIONS":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add("android.permission.POST_NOTIFICATIONS");
                }
                break;
            case "android.permission-group.CONTACTS":
                permissions.add("android.permission.READ_CONTACTS");
                permissions.add("android.permission.WRITE_CONTACTS");
                permissions.add("android.permission.GET_ACCOUNTS");
                break;
            case "android.permission-group.CAMERA":
                permissions.add("android.permission.CAMERA");
                break;
            case "android.permission-group.MICROPHONE":
                permissions.add("android.permission.RECORD_AUDIO");
                break;
            case "android.permission-group.LOCATION":
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
                break;
            case "android.permission-group.PHONE":
                permissions.add("android.permission.READ_PHONE_STATE");
                permissions.add("android.permission.CALL_PHONE");
                break;
            case "android.permission-group.SMS":
                permissions.add("android.permission.SEND_SMS");
                permissions.add("android.permission.RECEIVE_SMS");
                permissions.add("android.permission.READ_SMS");
                permissions.add("android.permission.RECEIVE_MMS");
                break;
            case "android.permission-group.STORAGE":
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                }
                break;
            default:
                AppLog.warn(TAG, "getGroupPermissions", "Unknown permission group=" + group);
                break;
        }
        return permissions;
    }

    /**
     * The permissions the chat list recommends (reading contacts, and the given ones, such as the
     * notification group's) that are not granted yet; the announcement bar offers to grant them.
     */
    @NonNull
    public static List<String> getChatListAnnouncementRecommendedPermissions(@Nullable Context context,
            @Nullable List<String> extraPermissions) {
        final List<String> recommended = new ArrayList<>();
        recommended.add("android.permission.READ_CONTACTS");
        if (extraPermissions != null) {
            for (String permission : extraPermissions) {
                if (!recommended.contains(permission)) {
                    recommended.add(permission);
                }
            }
        }
        final List<String> missing = new ArrayList<>();
        for (String permission : recommended) {
            final boolean granted = context != null
                    ? ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                    : hasPermission(permission);
            if (!granted) {
                missing.add(permission);
            }
        }
        return missing;
    }

    // endregion

    /**
     * Asks the user, through the fragment, to allow what a {@link RecoverableSecurityException}
     * (Android 10 and later) blocked; the answer comes to the fragment's onActivityResult with this
     * code.
     *
     * @return whether the user was asked; false for any other exception, or when the fragment is
     * not attached or the request cannot be started
     */
    public static boolean handleRecoverableSecurityException(@Nullable SecurityException exception,
            @Nullable Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !(exception instanceof RecoverableSecurityException)) {
            return false;
        }
        if (fragment == null || !fragment.isAdded()) {
            AppLog.warn(TAG, "handleRecoverableSecurityException", "Fragment not attached. fragment=" + fragment);
            return false;
        }
        final IntentSender sender = ((RecoverableSecurityException) exception).getUserAction().getActionIntent()
                .getIntentSender();
        try {
            fragment.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null);
            return true;
        } catch (IntentSender.SendIntentException e) {
            AppLog.warn(TAG, "handleRecoverableSecurityException", "Unable to start request. " + e.getMessage());
            return false;
        }
    }
}
