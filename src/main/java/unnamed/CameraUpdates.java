/*
 * Provides static helpers for chat notification state and for building map camera updates.
 * getTypingNotificationState branches on a mode, reading app settings, provisioning values and
 * network state, and uses isNotificationEnabled for non-chatbot peers in mode 1. The two camera
 * methods go through the static cameraUpdateFactory delegate, which must be assigned before either
 * is called. Each camera method wraps the delegate's result in a ResultProvider.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.URI;

public final class CameraUpdates implements ModuleEntry {
    public static CameraUpdateFactoryDelegate cameraUpdateFactory;
    @NonNull2
    public static final CameraUpdates INSTANCE = new CameraUpdates();

    /**
     * Any mode other than 0 or 1 gives 0. Mode 1 gives 0 or 1, and mode 0 adds two 0/1 terms, so
     * it can give 0, 1 or 2.
     */
    public static int getTypingNotificationState(@NonNull URI uri, int mode) {
        if (mode != 0) {
            if (mode != 1) {
                return 0;
            }
            // Chatbot peers use only the chat notification setting and skip the provisioning and
            // network condition that isNotificationEnabled applies.
            if (ChatbotUtils.isChatbot(uri)) {
                AppSettings settings = (AppSettings) SettingsManager.getInstance();
                if (settings.getValue(SettingKey.CHAT_NOTIFICATIONS_ENABLED).booleanValue()) {
                    return 1;
                }
                return 0;
            } else if (isNotificationEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
        // 0 when the provisioned display notification switch is 1, otherwise 1
        int displaySwitch = ProvisioningConfig.instance.getInt("/application/serviceproviderext/messaging/displaynotificationswitch", -1) == 1 ? 0 : 1;
        AppSettings settings = (AppSettings) SettingsManager.getInstance();
        // Example: typing setting true with the switch absent (default -1) gives 1 + 1 = 2; typing
        // setting false with the switch at 1 gives 0 + 0 = 0.
        return (settings.getBoolean(settings.keyFor("setting_send_typing_notification"), false) ? 1 : 0) + displaySwitch;
    }

    public static boolean equalsSafe(Object first, Object second) {
        // The reference check covers two nulls. Otherwise first.equals decides, so a null first
        // with a non-null second gives false.
        return first == second || (first != null && first.equals(second));
    }

    public static boolean isNotificationEnabled() {
        // Either being provisioned or having network is enough. With neither, the stored setting
        // is not read and the result is false.
        if (ProvisioningConfig.instance.isProvisioned() || NetworkState.isAvailable()) {
            AppSettings settings = (AppSettings) SettingsManager.getInstance();
            return settings.getValue(SettingKey.CHAT_NOTIFICATIONS_ENABLED).booleanValue();
        }
        return false;
    }

    @NonNull
    public static ResultProvider newLatLngBoundsUpdate(@NonNull LatLngBounds latLngBounds, int padding) {
        Checks.requireNonNull(latLngBounds, "bounds must not be null");
        try {
            // The static field is read once into a local, so the null check and the call see the
            // same delegate; if it was never assigned, the check fails with this message.
            CameraUpdateFactoryDelegate factory = cameraUpdateFactory;
            Checks.requireNonNull(factory, "CameraUpdateFactory is not initialized");
            ObjectWrapper update = factory.newLatLngBounds(latLngBounds, padding);
            return new ResultProvider(update);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @NonNull
    public static ResultProvider newLatLngZoomUpdate(@NonNull LatLng latLng, float zoom) {
        Checks.requireNonNull(latLng, "latLng must not be null");
        try {
            CameraUpdateFactoryDelegate factory = cameraUpdateFactory;
            Checks.requireNonNull(factory, "CameraUpdateFactory is not initialized");
            // Follows the same steps as newLatLngBoundsUpdate, only with a different factory call.
            ObjectWrapper update = factory.newLatLngZoom(latLng, zoom);
            return new ResultProvider(update);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
