/*
 * Takes the first loaded history entry and, when its content is a chat message, builds the message
 * text followed on a new line by its formatted timestamp, then on the UI thread shows that text in
 * a dialog with one OK button. An empty list, a null first entry or content that is not a message
 * is logged as an error and shows nothing.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the information of the loaded message entry of a chat media screen (its text and time) in
 * a dialog.
 */
public final class MarkDisplayedCallback implements HistoryAPI.ChatLoadedCallback {
    public final BaseChatMediaExchangeFragment fragment;

    public MarkDisplayedCallback(@NonNull BaseChatMediaExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        // Only the first entry counts; any further entries are ignored.
        if (entries == null || entries.isEmpty() || entries.get(0) == null) {
            AppLog.error(fragment.logTag, "doShowMessageInfoAction.loadEntriesIds", "History entries list is empty!");
            return;
        }
        Object content = HistoryEntryUtils.getContent(entries.get(0));
        if (!(content instanceof ChatMessage)) {
            AppLog.error(fragment.logTag, "doShowMessageInfoAction.loadEntriesIds", "Not a message entry");
            return;
        }
        ChatMessage message = (ChatMessage) content;
        // For content "Hi" the dialog reads "Hi", a line break, then the formatted date.
        String text = message.getContent() + "\n" + DateTimeFormatter.formatDate(fragment.getContext(), message.getTimestamp());
        // The callback may arrive after the fragment left its activity, so the dialog is built
        // only while the fragment is still added.
        fragment.runOnUiThread(() -> {
            if (!fragment.isAdded()) {
                return;
            }
            List<DialogButton> buttons = new ArrayList<>();
            buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE",
                    fragment.getString(com.ixvano.android.msg.R.string.dialog_ok), new DialogBundle(new Bundle())));
            WmcDialogHelper.show(fragment, new DialogConfig("com.ixvano.android.msg.CHAT_MESSAGE_INFO", true, true,
                    false, null, text, false, buttons, new ArrayList<>(), new DialogBundle(new Bundle()),
                    new DialogBundle(new Bundle()), null, null));
        });
    }
}
