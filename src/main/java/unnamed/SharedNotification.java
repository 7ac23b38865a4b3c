package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.notifications.NotificationChannels;

/**
 * The notification of a map or a sketch that the peer of {@link #uri} shares during a call
 * ({@link SharedNotificationsProvider}); it is posted on the calls channel.
 */
public class SharedNotification extends CallNotificationBuilder {

    /** The peer that shares the map or sketch. */
    @NonNull
    public final URI uri;

    public SharedNotification(int type, int id, @NonNull URI uri) {
        super(type, id, NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NotificationChannels.CALLS));
        this.uri = uri;
    }
}
