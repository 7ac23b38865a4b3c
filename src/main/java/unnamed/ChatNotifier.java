/*
 * Turns either a message callback or a profile callback into a chat result on the group chat
 * item's host. Both paths format the stored chat id the same way and differ only in how the
 * display name is derived.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ChatNotifier implements ny2Listener {

    public final GroupChatItem manager;
    public final ChatEntry chatRef;
    public final String chatId;

    public ChatNotifier(GroupChatItem manager, ChatEntry ref, String chatId) {
        this.manager = manager;
        this.chatRef = ref;
        this.chatId = chatId;
    }

    @Override
    public final void onMessage(@NonNull String messageId, int messageType) {
        GroupChatItem item = this.manager;
        ActivityContextHolder holder = item.host;

        // With no host the callback is dropped and nothing is shown.
        if (holder != null) {
            String name = ChatbotUtils.describeText(messageId);
            String key = ChatbotUtils.formatChatId(this.chatId);

            holder.postToUi(new ChatResultRunnable(item, this.chatRef, name, key));
        }
    }


    @Override
    public final void onEvent(@NonNull ContactProfile uz) {
        GroupChatItem item = this.manager;
        ActivityContextHolder holder = item.host;

        if (holder != null) {

            String name = ChatbotUtils.describeProfile(uz);
            String key = ChatbotUtils.formatChatId(this.chatId);
            ChatEntry ref = this.chatRef;

            // The lambda captures the item, ref, name and key read at callback time and passes
            // them to showChatResult through postToUi.
            holder.postToUi(() -> {
                item.showChatResult(ref, name, key);
            });
        }
    }


}
