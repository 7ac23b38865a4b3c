package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.sharewith.ShareWithActionActivity;

/**
 * Sends a text the user shares from another app to one group chat, on the UI thread (see
 * {@link ShareTextCallback}), with the given sending technology (1: chat).
 */
public final class ShareTextRunnable implements Runnable {
    public final ShareWithActionActivity activity;
    public final CallGroup group;
    public final int tech;
    public final CharSequence text;

    public ShareTextRunnable(ShareWithActionActivity activity, CallGroup group, int tech, CharSequence text) {
        this.activity = activity;
        this.group = group;
        this.tech = tech;
        this.text = text;
    }

    @Override
    public final void run() {
        if (text == null || text.length() == 0) {
            AppLog.warn(activity.logTag, "shareTextMessage", "Nothing to share with " + group.uri);
            return;
        }
        AppLog.info(activity.logTag, "shareTextMessage", "Sharing text with " + group.uri + ", tech=" + tech);
        COMLibApp.comLibInstance().apis().conversation().sendMessage(group.uri, text.toString(),
                MediaTypeUtils.DEFAULT_TYPE, tech);
    }
}
