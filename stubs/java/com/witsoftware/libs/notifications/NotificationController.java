// Stand-in for the maker's notifications library (not served by any registry): posts notifications with NotificationManagerCompat, keeps them, and hands back those left from an earlier run.
package com.witsoftware.libs.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;

import com.witsoftware.libs.notifications.callbacks.IGetNotificationCallback;
import com.witsoftware.libs.notifications.callbacks.IGetTypeNotificationsCallback;
import com.witsoftware.libs.notifications.callbacks.INotificationsRestoreCallback;
import com.witsoftware.libs.notifications.callbacks.IValidator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posted notifications are kept by type and id; the restore data of each (getJsonForRestore) is
 * saved in shared preferences until it is dismissed, so a later run can restore it.
 */
public class NotificationController {

    private static final String PREFERENCES = "com.witsoftware.libs.notifications.restore";

    private final Context context;
    private final NotificationManagerCompat manager;
    private final SharedPreferences restoreData;
    private final Map<String, SimpleNotification> posted = new LinkedHashMap<>();

    public NotificationController(Context context) {
        this.context = context.getApplicationContext();
        manager = NotificationManagerCompat.from(this.context);
        restoreData = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Posts notification unless validator (if any) refuses it; a notification of the same type and id is replaced. */
    public void createNotification(SimpleNotification notification, @Nullable IValidator validator) {
        if (validator != null && !validator.isValid(notification)) {
            return;
        }
        SimpleNotification previous;
        synchronized (posted) {
            previous = posted.put(key(notification.getType(), notification.getId()), notification);
        }
        if (previous != null && previous != notification) {
            previous.setController(null);
            previous.onPause();
        }
        notification.setController(this);
        post(notification);
        if (previous != notification) {
            notification.onResume();
        }
    }

    public void dismissNotification(int type, int id) {
        String key = key(type, id);
        SimpleNotification removed;
        synchronized (posted) {
            removed = posted.remove(key);
        }
        manager.cancel(String.valueOf(type), id);
        restoreData.edit().remove(key).apply();
        if (removed != null) {
            removed.setController(null);
            removed.onPause();
        }
    }

    /** Answers with the posted notification of this type and id, or null. */
    public void getNotification(int type, int id, IGetNotificationCallback callback) {
        SimpleNotification notification;
        synchronized (posted) {
            notification = posted.get(key(type, id));
        }
        callback.onNotification(notification);
    }

    /** Answers with the posted notifications of this type, oldest first. */
    public void getNotifications(int type, IGetTypeNotificationsCallback callback) {
        List<SimpleNotification> result = new ArrayList<>();
        synchronized (posted) {
            for (SimpleNotification notification : posted.values()) {
                if (notification.getType() == type) {
                    result.add(notification);
                }
            }
        }
        callback.onNotifications(result);
    }

    /**
     * Hands the notifications saved by an earlier run, and not posted in this one, to callback.
     * When the app reports the restoration finished, the saved data of those still not posted is dropped.
     */
    public void startNotificationsRestoration(INotificationsRestoreCallback callback) {
        final List<NotificationToRestore> pending = new ArrayList<>();
        for (Map.Entry<String, ?> entry : restoreData.getAll().entrySet()) {
            if (isPosted(entry.getKey()) || !(entry.getValue() instanceof String)) {
                continue;
            }
            try {
                JSONObject saved = new JSONObject((String) entry.getValue());
                pending.add(new NotificationToRestore(saved.getInt("type"), saved.getInt("id"), saved.getJSONObject("data")));
            } catch (JSONException e) {
                restoreData.edit().remove(entry.getKey()).apply();
            }
        }
        callback.onNotificationToRestore(pending, restored -> {
            for (Object item : restored) {
                if (item instanceof SimpleNotification) {
                    createNotification((SimpleNotification) item, null);
                } else if (item instanceof Pair && ((Pair<?, ?>) item).first instanceof SimpleNotification) {
                    Object validator = ((Pair<?, ?>) item).second;
                    createNotification((SimpleNotification) ((Pair<?, ?>) item).first,
                            validator instanceof IValidator ? (IValidator) validator : null);
                }
            }
            SharedPreferences.Editor editor = restoreData.edit();
            for (NotificationToRestore notification : pending) {
                String key = key(notification.getType(), notification.getId());
                if (!isPosted(key)) {
                    editor.remove(key);
                }
            }
            editor.apply();
        });
    }

    void update(SimpleNotification notification) {
        if (isPosted(key(notification.getType(), notification.getId()), notification)) {
            post(notification);
        }
    }

    private void post(SimpleNotification notification) {
        String channelId = notification.getChannelId();
        if (Build.VERSION.SDK_INT >= 26 && channelId != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(
                    channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channelId).build());
        }
        manager.notify(String.valueOf(notification.getType()), notification.getId(), notification.build(context).build());
        String key = key(notification.getType(), notification.getId());
        JSONObject data = notification.getJsonForRestore();
        if (data == null) {
            restoreData.edit().remove(key).apply();
            return;
        }
        try {
            JSONObject saved = new JSONObject();
            saved.put("type", notification.getType());
            saved.put("id", notification.getId());
            saved.put("data", data);
            restoreData.edit().putString(key, saved.toString()).apply();
        } catch (JSONException e) {
            restoreData.edit().remove(key).apply();
        }
    }

    private boolean isPosted(String key) {
        synchronized (posted) {
            return posted.containsKey(key);
        }
    }

    private boolean isPosted(String key, SimpleNotification notification) {
        synchronized (posted) {
            return posted.get(key) == notification;
        }
    }

    private static String key(int type, int id) {
        return type + ":" + id;
    }
}
