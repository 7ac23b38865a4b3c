/*
 * Consumer that tells each message fragment it receives to refresh its messages, passing true to
 * refreshMessages.
 */
package unnamed;

import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;

import java.util.function.Consumer;

public final class ChatMessagesRefresher implements Consumer<MessageBaseFragment>
{
    @Override
    public final void accept(final MessageBaseFragment fragment)
    {
        fragment.refreshMessages(true);
    }
}
