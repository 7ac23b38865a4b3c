/*
 * Runnable that turns the owner's current message form into an options prompt and locks the chat
 * input while the options are shown.
 */
package unnamed;

import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;
import com.ixvano.android.msg.chats.ui.messages.OptionsMessageFragment;

public final class SelectionApplier implements Runnable {
    public final BaseChatFragment owner;
    public final MessageBaseFragment form;
    public final CharSequence[] options;
    public final String name;

    public SelectionApplier(BaseChatFragment owner, MessageBaseFragment form, CharSequence[] options, String name) {
        this.owner = owner;
        this.form = form;
        this.options = options;
        this.name = name;
    }

    @Override
    public final void run() {
        BaseChatFragment owner = this.owner;
        // The cast throws if form is not an OptionsMessageFragment.
        OptionsMessageFragment message = (OptionsMessageFragment) this.form;
        message.options = this.options;
        message.name = this.name;
        message.optionsShown = true;
        message.inputText = "";
        ChatMessagesAdapter adapter = owner.messagesAdapter;
        // Redraws only the row at itemCount - 1, e.g. position 4 when there are 5 items.
        adapter.refreshItem(adapter.getItemCount() - 1);
        // Text input is disabled while options are displayed.
        owner.getParentController().setInputEnabled(false);
        owner.optionsDisplayed = true;
    }
}
