/*
 * Posts ongoing, vibrating notifications announcing a new shared map or shared sketch for a
 * conversation URI. Both builders first check shouldShowNotification, then build a
 * SharedNotification whose ID comes from the URI and whose tap intent is the calls intent with a
 * map- or sketch-specific action. Each hands the notification to NotificationsController and then
 * refreshes CallMatcher. They differ in the string and action used, and only the map version sets
 * a title.
 */
package unnamed;

import android.content.Intent;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.calls.ui.CallsActivity;
import com.ixvano.android.msg.notifications.NotificationsController;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;

/**
 * Class that manages shared map and sketch notifications
 */
public abstract class SharedNotificationsProvider {
    public static void createSharedMapNotification(URI uri) {
        String tag = "SharedSketchAndMapNotificationsProvider";
        AppLog.info(tag, "createSharedMapNotification", "uri=" + uri);

        // Returns before reading resources or building anything, so a suppressed notification
        // leaves only the log line.
        if (!shouldShowNotification(uri)) {
            return;
        }

        boolean isDebug = WmcApplication.isDebug;
        String text = COMLibApp.getContext().getString(R.string.new_shared_map_title);

        AppBackupProvider.getInstance().getClass();
        Intent notificationIntent = IntentCreator.createCallsIntent();
        notificationIntent.setAction("com.ixvano.android.msg.intent.action.ACTION_START_SHARED_MAP");

        // The ID is derived from the URI; both builders pass the same leading 10.
        SharedNotification notification = new SharedNotification(
                10,
                NotificationHelper.getNotificationId(uri),
                uri
        );
        notification.setSmallIconID(ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationNotificationCallIcon));
        notification.setTitle(text);
        notification.setText(text);
        notification.setTicker(text);
        notification.contentIntent = notificationIntent;
        notification.setOngoing(true);
        notification.setAlertOnUpdates(true);
        notification.vibrationType = CallNotificationBuilder.VibrationType.VIBRATE;

        NotificationsController.getInstance().createNotification(notification);
        CallMatcher.instance.refresh();
    }

    public static void createSharedSketchNotification(URI uri) {
        String tag = "SharedSketchAndMapNotificationsProvider";
        AppLog.info(tag, "createSharedSketchNotification", "uri= " + uri);

        if (!shouldShowNotification(uri)) {
            return;
        }

        boolean isDebug = WmcApplication.isDebug;
        String text = COMLibApp.getContext().getString(R.string.new_shared_sketch_title);

        AppBackupProvider.getInstance().getClass();
        Intent notificationIntent = IntentCreator.createCallsIntent();
        notificationIntent.setAction("com.ixvano.android.msg.intent.action.ACTION_START_SHARED_SKETCH");

        SharedNotification notification = new SharedNotification(
                10,
                NotificationHelper.getNotificationId(uri),
                uri
        );
        notification.setSmallIconID(ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationNotificationCallIcon));
        // Unlike the map builder, no title is set here; the ticker and text carry the string.
        notification.setTicker(text);
        notification.setText(text);
        notification.contentIntent = notificationIntent;
        notification.setAlertOnUpdates(true);
        notification.vibrationType = CallNotificationBuilder.VibrationType.VIBRATE;
        notification.setOngoing(true);

        NotificationsController.getInstance().createNotification(notification);
        CallMatcher.instance.refresh();
    }

    /**
     * Checks the global notification switch first; when that is off no call lookup is done.
     */
    public static boolean shouldShowNotification(URI uri) {
        if (!NotificationHelper.areNotificationsEnabled()) {
            return false;
        }

        boolean shouldShow = true;
        PlatformService service = PlatformService.getInstance();

        // With the app in the foreground and the calls screen running, the call for this URI decides
        if (service.isAppForeground() && ActivityUtils.isActivityRunning(CallsActivity.class)) {
            // A blocked call gives false and an unblocked one true; outside that state the result
            // stays true whenever notifications are enabled.
            shouldShow = !CallLookup.isBlocked(CallLookup.findCallByConversation(UriConverter.toConversationId(uri)));
        }

        return shouldShow;
    }
}
