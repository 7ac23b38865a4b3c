package unnamed;

import android.content.Context;

/**
 * The announcements a one-to-one chat shows in its bar about what the app needs to send and call
 * (see {@link PermissionMapper}): to be the default SMS app (type 4) and the calls app (type
 * 4194304). Clicking one brings the chat the event of its type, which asks for the permissions.
 */
public final class ChatActions {

    private ChatActions() {
    }

    /** The announcement asking to make the app the default SMS app. */
    public static AnnouncementEvent createDefaultAction(Context context) {
        return PermissionMapper.smsRequirementsAnnouncement(context);
    }

    /** The announcement asking to make the app the calls app. */
    public static AnnouncementEvent createCallAction(Context context) {
        return PermissionMapper.callsRequirementsAnnouncement(context);
    }
}
