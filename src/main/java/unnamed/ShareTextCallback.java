/*
 * Callback that receives the loaded group chat info for text sharing, then hands the text and that
 * info to the activity.
 */
package unnamed;

import com.ixvano.android.msg.sharewith.ShareWithActionActivity;

public final class ShareTextCallback implements ValueConsumer {
    public final ShareWithActionActivity activity;
    public final CharSequence text;

    public ShareTextCallback(final ShareWithActionActivity activity, final CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onGroupChatInfoLoaded(final CallGroup call) {
        final int none = ShareWithActionActivity.NONE;
        final ShareWithActionActivity activity = this.activity;
        // Null info is only logged, and nothing is shared.
        if (call == null) {
            AppLog.error(activity.logTag, "shareTextMessage.getGroupChatInfo", "Invalid group chat info!");
        }
        else {
            activity.getClass();
            // The sharing runnable runs on the activity's UI thread with the loaded info and the
            // stored text.
            activity.runOnUiThread(new ShareTextRunnable(activity, call, 1, this.text));
        }
    }
}
