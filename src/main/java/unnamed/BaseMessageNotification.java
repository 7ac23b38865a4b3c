package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.witsoftware.libs.notifications.SimpleNotification;

import org.json.JSONArray;

/**
 * The notification of the messages of a peer ({@link #peer}): its title, text, ticker, small icon,
 * count, time, avatar and picture (the big picture style), the intent run on a tap
 * ({@link #getClickAction}) and its alert defaults. It is shown while resumed by its controller.
 */
public abstract class BaseMessageNotification extends SimpleNotification {

    /** The peer whose messages the notification shows. */
    public final URI peer;

    /** When the notification last alerted (0: not yet). */
    public long alertTimestamp;

    private String tag = "BaseMessageNotification";
    private CharSequence contentTitle;
    private CharSequence text;
    private CharSequence ticker;
    private int smallIconId;
    private int number;
    private long timeStamp;
    private int defaults;
    private Intent clickAction;
    private Drawable avatar;
    private Bitmap bigPictureStyle;
    private boolean previewHidden;
    private volatile boolean resumed;

    /** The action buttons shown (none by default). */
    public List<NotificationCompat.Action> actions = new ArrayList<>();

    /** Whether a tap on the notification also removes it. */
    public boolean autoCancellable = true;

    protected BaseMessageNotification(int type, int id, String channelId, URI peer) {
        super(type, id, channelId);
        this.peer = peer;
    }

    protected BaseMessageNotification(int type, int id, URI peer, boolean isBot) {
        this(type, id, com.ixvano.android.msg.notifications.NotificationChannels.channelFor(
                com.dortatra.wcl.COMLibApp.getContext(),
                isBot ? com.ixvano.android.msg.notifications.NotificationChannels.CHATBOTS
                        : com.ixvano.android.msg.notifications.NotificationChannels.MESSAGES), peer);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CharSequence getContentTitle() {
        return contentTitle;
    }

    public void setTitle(CharSequence title) {
        contentTitle = title;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public void setTicker(CharSequence ticker) {
        this.ticker = ticker;
    }

    public void setSmallIconID(int iconId) {
        smallIconId = iconId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /** The count shown on the notification; by default {@link #getNumber}. */
    public int getUnreadCount() {
        return number;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** The NotificationCompat defaults (sound, vibration, lights) it alerts with. */
    public int getDefaults() {
        return defaults;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    /** The activity a tap opens, or null. */
    @Nullable
    public Intent getClickAction() {
        return clickAction;
    }

    public void setClickAction(@Nullable Intent clickAction) {
        this.clickAction = clickAction;
    }

    @Nullable
    public Bitmap getBigPictureStyle() {
        return bigPictureStyle;
    }

    /** Shows {@code picture} as the expanded picture (null: none). */
    public void setBigPictureStyle(@Nullable Bitmap picture) {
        bigPictureStyle = picture;
    }

    /** Whether the picture is left out (see NotificationUpdater.updatePreview). */
    public void setPreviewHidden(boolean hidden) {
        previewHidden = hidden;
    }

    /** Keeps {@code avatar} as the large icon; true when it is taken. */
    public boolean applyAvatar(@NonNull Drawable avatar) {
        this.avatar = avatar;
        return true;
    }

    /** Keeps {@code avatar} as the large icon and shows it. */
    public void showAvatar(@NonNull Drawable avatar) {
        this.avatar = avatar;
        notifyNotificationChanged();
    }

    /** Loads the peer's avatar again; it is shown once loaded. */
    public void refreshAvatar() {
        AvatarRequest.Builder builder = new AvatarRequest.Builder();
        builder.uris.add(peer);
        builder.callback = new LogoLoadCallback() {
            @Override
            public void onLogoLoaded(@NonNull Drawable drawable) {
                showAvatar(drawable);
            }

            @Override
            public void onLoadCleared() {
            }
        };
        AvatarLoader.Companion.load(builder);
    }

    /** Shows the notification again with its current content. */
    public void refreshNotification() {
        notifyNotificationChanged();
    }

    /** Whether the notification is shown (resumed by its controller). */
    public boolean isNotificationNeeded() {
        return resumed;
    }

    /** The history entry the notification is about, or null. */
    @Nullable
    public HistoryID getNotificationHistoryId() {
        return null;
    }

    /** The messages shown, for restoring: the text. */
    public JSONArray getMessageList() {
        JSONArray messages = new JSONArray();
        if (text != null) {
            messages.put(text.toString());
        }
        return messages;
    }

    /** The title shown. */
    protected CharSequence displayTitle() {
        return contentTitle;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @NonNull
    @Override
    public NotificationCompat.Builder build(@NonNull Context context) {
        NotificationCompat.Builder builder = super.build(context);
        if (smallIconId != 0) {
            builder.setSmallIcon(smallIconId);
        }
        builder.setContentTitle(displayTitle());
        builder.setContentText(text);
        builder.setTicker(ticker);
        builder.setAutoCancel(autoCancellable);
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        builder.setDefaults(defaults);
        if (timeStamp > 0) {
            builder.setWhen(timeStamp).setShowWhen(true);
        }
        int count = getUnreadCount();
        if (count > 0) {
            builder.setNumber(count);
        }
        if (avatar instanceof BitmapDrawable) {
            builder.setLargeIcon(((BitmapDrawable) avatar).getBitmap());
        }
        if (bigPictureStyle != null && !previewHidden) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPictureStyle).setSummaryText(text));
        }
        if (clickAction != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, getId(), clickAction,
                    ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)));
        }
        return builder;
    }
}
