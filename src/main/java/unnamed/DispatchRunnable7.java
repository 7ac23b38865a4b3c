/*
 * Each instance performs one of six unrelated actions, chosen by taskType, on a target whose
 * required class depends on that type, so constructing one with a mismatched pair fails with
 * ClassCastException inside run. The cases cover refreshing an audio player, reloading a call log,
 * re-processing a file transfer from its history entry, renaming a group chat's notification
 * channel, starting a one-shot sticker animation, and converting pending HTML to plain text.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import android.view.View;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WebviewActivity;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.calls.ui.CallsLogFragment;
import com.ixvano.android.msg.filetransfer.FileTransferManager;
import com.ixvano.android.msg.media.ui.AudioPlayerActivity;
import com.ixvano.android.msg.notifications.NotificationHelper;
import com.ixvano.android.msg.store.ui.components.StoreStickerExtraMediaPlayerView;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import org.jsoup.Jsoup;
import org.jsoup.examples.HtmlToPlainText;

// Runs the action selected by taskType against the target object.
public final class DispatchRunnable7 implements Runnable {
    /**
     * Values 0 to 4 select a named case; any other value falls through to the WebviewActivity
     * case.
     */
    public final int taskType;
    public final Object target;

    public DispatchRunnable7(Object target, int type) {
        this.taskType = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                AudioPlayerActivity activity = (AudioPlayerActivity) this.target;
                int i = AudioPlayerActivity.DEFAULT_INDEX;
                activity.refreshPlayer();
                return;
            case 1:
                ((CallsLogFragment) this.target).loadCallLog();
                return;
            case 2:
                FileTransferSender fileTransferManager = FileTransferManager.sender;
                FileTransferInfo fileTransfer = (FileTransferInfo) this.target;
                // If no history entry exists for this transfer's id, the case ends without
                // processing anything.
                HistoryEntry historyEntry = HistoryEntryUtils.getHistoryEntry(new HistoryID(2, fileTransfer.getId()));
                if (historyEntry != null) {
                    // Assumes the entry's data is a ChatbotMessage; its displayed state, flag and
                    // display info feed the transfer call below.
                    ChatbotMessage message = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
                    boolean isMultiSelectMenuVisible = ChatbotUtils.isFlagged(message);
                    FileTransferManager.processTransfer(fileTransfer, message.getDisplayed(), true, true, isMultiSelectMenuVisible, null, ChatbotUtils.getDisplayInfo(message));
                    return;
                }
                return;
            case 3:
                GroupChatInfo result = (GroupChatInfo) this.target;
                boolean appReady = WmcApplication.ready;
                Context currentContext = COMLibApp.getContext();
                URI uri = result.getUri();
                // Notification channels exist only from API 26, so older devices skip the rename
                // entirely.
                if (ActivityStateChecker.isSdkAtLeast(26)) {
                    NotificationManager notificationManager = NotificationHelper.getNotificationManager(currentContext);
                    if (notificationManager == null) {
                        AppLog.error("NotificationChannelUtils", "updateNotificationChannelNameAndDescription", "Invalid notification manager!");
                        return;
                    }
                    // The channel id is derived from the group chat URI, so only a channel created
                    // under that same id is found.
                    String id = uri.toString(1);
                    NotificationChannel channel = NotificationHelper.findChannel(id, NotificationHelper.getChannels(notificationManager));
                    // No channel for this chat means nothing to rename.
                    if (channel == null) {
                        return;
                    } else {
                        CharSequence oldName = channel.getName();
                        String name = NotificationHelper.getDisplayName(currentContext, uri);
                        String newName = currentContext.getString(R.string.notification_channel_notification, new Object[]{name});
                        // Re-creating a channel with an existing id updates its name and
                        // description, so this only happens when the formatted name actually
                        // differs, e.g. after the chat's display name changes.
                        if (!oldName.equals(newName)) {
                            String description = currentContext.getString(R.string.notification_channel_custom_messages_description, new Object[]{name});
                            channel.setName(newName);
                            channel.setDescription(description);
                            notificationManager.createNotificationChannel(channel);
                            LogHelper.logAppended(new StringBuilder("updated channel with id: ").append(id).append(" from: ").append(oldName).append(""), newName, "NotificationChannelUtils", "updateNotificationChannelNameAndDescription");
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                StoreStickerExtraMediaPlayerView view = (StoreStickerExtraMediaPlayerView) this.target;
                AnimatedStickerDrawable rawAnimatedDrawable = view.animatedDrawable;
                // A null drawable means no decoded animation is available, so the view is
                // dismissed instead of shown.
                if (rawAnimatedDrawable == null) {
                    AppLog.warn("StoreFullScreenAnimationView", "startAnimationDecode.runnable.post", "showFullScreenAnimation. Invalid gif drawable");
                    view.dismiss();
                    return;
                }
                view.setImageDrawable(rawAnimatedDrawable);
                // A tap-to-close listener is attached only when closeOnClick is set.
                if (view.closeOnClick) {
                    view.setOnClickListener(new DispatchClickListener(view, 5));
                }
                view.setVisibility(View.VISIBLE);
                ViewUtils.animateVisibility(view, StoreStickerExtraMediaPlayerView.ANIMATION_DURATION, true);
                // The view registers as a drawable callback and the loop count of 1 makes the
                // animation play once before it stops.
                view.animatedDrawable.callbacks.add(view);
                view.animatedDrawable.setLoopCount(1);
                view.animatedDrawable.startAnimation();
                return;
            default:
                WebviewActivity activity2 = (WebviewActivity) this.target;
                String originalHtml = activity2.pendingUrl;
                int i2 = WebviewActivity.defaultValue;
                activity2.getClass();
                // Jsoup parses pendingUrl as HTML and HtmlToPlainText strips the markup;
                // runOnUiThread then hands the text to the activity's UI thread.
                String parseHtml = new HtmlToPlainText().getPlainText(Jsoup.parse(originalHtml));
                activity2.runOnUiThread(new TaskRunnable3(4, activity2, parseHtml));
                return;
        }
    }
}
