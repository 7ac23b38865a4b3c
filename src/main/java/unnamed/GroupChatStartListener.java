/*
 * Handles the result of starting a group chat from the chat list, carrying the subject and initial
 * text to pass on. When the chat is ready it logs the id and URI and, if the fragment is still
 * attached, opens the chat as a dialog or a full screen depending on ConfigUtils.isDialogMode.
 * Cancellation is only logged.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.utils.ConfigUtils;

public final class GroupChatStartListener implements GroupChatReadyCallback {
    public final ChatListFragment fragment;
    public final String initialText;
    public final String subject;

    public GroupChatStartListener(ChatListFragment chatListFragment, String subject,
                           String initialText) {
        super();
        this.fragment = chatListFragment;
        this.subject = subject;
        this.initialText = initialText;
    }

    @Override
    public final void onGroupChatReady(GroupChatInfo groupChat) {
        ChatLog.log(this.fragment.logTag, "startGroupChat.onGroupChatReady", "id=" + groupChat.id + ";uri=" + groupChat.uri);
        // The result can arrive after the fragment has left its activity, and starting an activity
        // from a detached fragment throws, so nothing opens then.
        if (ActivityStateChecker.isAttached(this.fragment)) {
            IntentCreator intentCreator = AppBackupProvider.getIntentCreator();
            FragmentActivity activity = this.fragment.getActivity();
            // Null check on the creator before its static factory calls.
            intentCreator.getClass();
            boolean dialogMode = ConfigUtils.isDialogMode();
            this.fragment.startActivity(dialogMode
                    ? IntentCreator.createGroupChatDialogIntent(activity, groupChat, 0, null, this.subject, this.initialText)
                    : IntentCreator.createGroupChatIntent(activity, groupChat, 0, null, this.subject, this.initialText));
        }

    }

    @Override
    public final void onGroupChatCreationCanceled() {
        ChatLog.log(this.fragment.logTag, "startGroupChat.onGroupChatCreationCanceled", "Group chat creation canceled");
    }
}
