/*
 * Runs one deferred task chosen by taskType, casting target and payload to the types that task
 * expects. The tasks clear a chat's pending message, update a file transfer row, run a URI action,
 * pass a new chat list, register an instance source in a lazy set, or, for any other type, refresh
 * the contact rows whose URIs appear in a map. The constructor arguments must match the chosen
 * type, or the casts throw ClassCastException.
 */
package unnamed;

import android.view.View;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.ui.messages.PendingMessageState;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

/// Runs one of several deferred tasks, chosen by task type, on a target with a payload.
public final class TaskRunnable6 implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public TaskRunnable6(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        int i = 0;
        switch (taskType) {
            case 0: {
                BaseChatFragment chatsFragment = (BaseChatFragment) this.target;
                PendingMessageState pendingMessageState = (PendingMessageState) payload;
                // Every pending field is reset to an empty value, then the last row of the message
                // list is refreshed and loadPending is cleared.
                pendingMessageState.pendingUri = null;
                pendingMessageState.pendingFile = null;
                pendingMessageState.pendingVisible = false;
                pendingMessageState.pendingText = "";
                ChatMessagesAdapter messageList = chatsFragment.messageList;
                messageList.refreshItem(messageList.getItemCount() - 1);
                chatsFragment.loadPending = false;
                return;
            }
            case 1:
                ((ChatListFragment) target).adapter.updateFileTransfer((FileTransferInfo) payload);
                return;
            case 2: {
                URI uri = (URI) target;
                UriActionRunner.runAction((CallsRefreshListener) payload, uri);
                return;
            }
            case 3:
                ((ChatListHolder) target).chatList.onChatListUpdated((List) payload);
                return;
            case 4: {
                LazySet lazySet = (LazySet) target;
                InstanceSource source = (InstanceSource) payload;
                // Locking the set makes the null check and the add one step: before instances
                // exist the source is queued, and afterwards its instance is created and added at
                // once.
                synchronized (lazySet) {
                    if (lazySet.instances == null) {
                        lazySet.providers.add(source);
                    } else {
                        lazySet.instances.add(source.get());
                    }
                }
                return;
            }
            default:
                // Refresh the rows of contacts whose presence changed
                while (true) {
                    // i indexes both the contacts list and the tag key of the row view, so the two
                    // must line up.
                    ContactListHolder contactListHolder = (ContactListHolder) target;
                    if (i >= contactListHolder.contacts.size()) {
                        return;
                    }
                    Contact contact = (Contact) contactListHolder.contacts.get(i);
                    if (contact.numbers.size() > 0) {
                        for (ContactNumber number : contact.numbers) {
                            ContactAddressResolver resolver = ContactAddressResolver.instance;
                            URI uri2 = ContactAddressResolver.resolveUri(number);
                            // Only the keys of the payload map are checked; a contact with several
                            // matching numbers is rebound once for each match.
                            if (uri2 != null && ((Map) payload).keySet().contains(uri2)) {
                                View root = (View) contactListHolder.rootView.getTag(R.id.contact_item_token + i);
                                if (root == null) {
                                    // A contact with no tagged row view is skipped for this
                                    // number, and the scan goes on.
                                    continue;
                                }
                                contactListHolder.binder.getClass();
                                ContactRowBinder.rowToTagFrame(root, contact);
                                contactListHolder.binder.getClass();
                                ContactRowBinder.rowToparFrame(root, contact);
                            }
                        }
                    }
                    i++;
                }
        }
    }
}
