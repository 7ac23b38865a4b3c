package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.witsoftware.libs.notifications.SimpleNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification of the app (a call that could not start, a failure, a provisioning prompt...)
 * built field by field and posted through the notification helper: title, text, ticker, icon,
 * what opens when it is tapped, its action buttons, and how it alerts (priority, sound,
 * vibration). {@link #build(Context)} turns it into the platform notification.
 */
public class CallNotificationBuilder extends SimpleNotification {

    /** How loud the notification is: MUTE posts it without sound or vibration. */
    public enum Priority {
        DEFAULT,
        HIGH,
        MUTE
    }

    /** Whether the notification vibrates. */
    public enum VibrateMode {
        NONE,
        VIBRATE
    }

    /** Same values as {@link VibrateMode}, under the name part of the app uses. */
    public enum VibrationType {
        NONE,
        VIBRATE
    }

    /** Whether the notification plays a sound, vibrates, both, or neither. */
    public enum AlertMode {
        SILENT,
        PLAY_SOUND,
        VIBRATE,
        PLAY_SOUND_AND_VIBRATE
    }

    /** One action button of the notification. */
    public static final class Action {
        @NonNull
        public final CharSequence title;
        @Nullable
        public final PendingIntent intent;
        @DrawableRes
        public final int icon;

        public Action(@NonNull CharSequence title, @Nullable PendingIntent intent, @DrawableRes int icon) {
            this.title = title;
            this.intent = intent;
            this.icon = icon;
        }
    }

    @NonNull
    public Priority priority = Priority.DEFAULT;
    @NonNull
    public VibrateMode vibrate = VibrateMode.NONE;
    @NonNull
    public VibrationType vibrationType = VibrationType.NONE;
    @NonNull
    public AlertMode alertMode = AlertMode.SILENT;

    /** What opens when the notification is tapped (an activity). */
    @Nullable
    public Intent contentIntent;

    /** Same role as {@link #contentIntent}, under the name part of the app uses. */
    @Nullable
    public Intent intent;

    /** The notification preferences that applied when it was made (kept for restoring it). */
    @Nullable
    public Object preferences;

    /** The style of the expanded notification; null for the default. */
    @Nullable
    public NotificationCompat.Style style;

    @Nullable
    private CharSequence title;
    @Nullable
    private CharSequence text;
    @Nullable
    private CharSequence subtitle;
    @Nullable
    private CharSequence ticker;
    @DrawableRes
    private int smallIconId;
    private boolean autoCancel;
    private boolean ongoing;
    private boolean alertOnUpdates;
    private long displayDelayMillis;
    @NonNull
    private final List<Action> actions = new ArrayList<>();

    public CallNotificationBuilder(int type, int id, String channelId) {
        super(type, id, channelId);
    }

    public void setTitle(@Nullable CharSequence title) {
        this.title = title;
    }

    @Nullable
    public CharSequence getTitle() {
        return title;
    }

    public void setText(@Nullable CharSequence text) {
        this.text = text;
    }

    @Nullable
    public CharSequence getText() {
        return text;
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setTicker(@Nullable CharSequence ticker) {
        this.ticker = ticker;
    }

    public void setSmallIconID(@DrawableRes int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    /** Whether an update of a shown notification alerts again. */
    public void setAlertOnUpdates(boolean alertOnUpdates) {
        this.alertOnUpdates = alertOnUpdates;
    }

    /** How long to wait before the notification is shown, in milliseconds. */
    public void setDisplayDelay(long displayDelayMillis) {
        this.displayDelayMillis = displayDelayMillis;
    }

    public long getDisplayDelay() {
        return displayDelayMillis;
    }

    /** Adds an action button. */
    public void addAction(@NonNull CharSequence title, @Nullable PendingIntent intent, @DrawableRes int icon) {
        actions.add(new Action(title, intent, icon));
    }

    @NonNull
    public List<Action> getActions() {
        return actions;
    }

    private boolean vibrates() {
        return vibrate == VibrateMode.VIBRATE || vibrationType == VibrationType.VIBRATE
                || alertMode == AlertMode.VIBRATE || alertMode == AlertMode.PLAY_SOUND_AND_VIBRATE;
    }

    private boolean playsSound() {
        return alertMode == AlertMode.PLAY_SOUND || alertMode == AlertMode.PLAY_SOUND_AND_VIBRATE;
    }

    @Override
    public NotificationCompat.Builder build(Context context) {
        NotificationCompat.Builder builder = super.build(context);
        if (smallIconId != 0 && smallIconId != -1) {
            builder.setSmallIcon(smallIconId);
        }
        if (title != null) {
            builder.setContentTitle(title);
        }
        if (text != null) {
            builder.setContentText(text);
        }
        if (subtitle != null) {
            builder.setSubText(subtitle);
        }
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (style != null) {
            builder.setStyle(style);
        }
        builder.setAutoCancel(autoCancel);
        builder.setOngoing(ongoing);
        builder.setOnlyAlertOnce(!alertOnUpdates);
        Intent open = contentIntent != null ? contentIntent : intent;
        if (open != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            builder.setContentIntent(PendingIntent.getActivity(context, getId(), open, flags));
        }
        for (Action action : actions) {
            builder.addAction(action.icon == -1 ? 0 : action.icon, action.title, action.intent);
        }
        int defaults = 0;
        if (priority == Priority.MUTE) {
            // No sound and no vibration: no defaults are set.
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        } else {
            builder.setPriority(priority == Priority.HIGH ? NotificationCompat.PRIORITY_HIGH
                    : NotificationCompat.PRIORITY_DEFAULT);
            if (vibrates()) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }
            if (playsSound()) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
            builder.setDefaults(defaults);
        }
        return builder;
    }

    @NonNull
    @Override
    public String toString() {
        return "CallNotificationBuilder{type=" + getType() + ", id=" + getId() + ", title=" + title + "}";
    }
}
