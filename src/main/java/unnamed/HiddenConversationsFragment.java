/*
 * Chat list screen that shows only hidden conversations. onActivityCreated registers a list with
 * ChatListManager, filtered to hidden entries of group chat types, and keeps the handle in
 * listHandle. createDataSource wraps that handle and onDestroyView unregisters it, so the data
 * source must be created while the handle is set. Hide, pin, leave, quick access and scheduled
 * history reload are all turned off. Non-group conversations open directly, while group chats are
 * resolved first.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.chatlist.ChatListManager;
import com.ixvano.android.msg.chats.ui.StandaloneChatListFragment;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.utils.ConfigUtils;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.List;

public final class HiddenConversationsFragment extends StandaloneChatListFragment {
    /**
     * Set in onActivityCreated and cleared in onDestroyView; null outside that span.
     */
    public ConversationListenerHolder listHandle;

    public HiddenConversationsFragment() {
        logTag = "HiddenConversationsFragment";
    }

    @Override
    public final void openConversation(@NonNull URI uri, int pos, @Nullable String action, boolean selectAll,
                                    @Nullable String initialText, @Nullable Bundle extras,
                                    boolean showAsDialog) {
        // Without an activity no intent can be built or started.
        if (getActivity() == null) {
            return;
        }

        if (!GroupChatUtils.isGroupChatURI(uri)) {
            IntentCreator intentCreator = AppBackupProvider.getIntentCreator();
            FragmentActivity activity = getActivity();
            intentCreator.getClass();
            Intent intent;
            // The chatbot intent is used only when the chatbot feature is on and the URI is a
            // chatbot URI; every other non-group URI gets the single chat intent.
            if (ChatbotConfig.isEnabled() && ChatbotUtils.isChatbotUri(uri)) {
                intent = IntentCreator.createChatbotIntent(activity, uri, null, null, pos, action);
            } else {
                intent = IntentCreator.createSingleChatIntent(activity, uri, pos, action, selectAll, null, -1, selectAll, null, null);
            }
            // Both non-group intents get thread mode 3 and the dialog flag taken from config.
            intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE", 3);
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isDialogMode());
            startActivity(intent);
        } else {
            // Group URIs are resolved asynchronously, and ChatFragmentSetter continues with pos
            // and action.
            CallGroupManager.getInstance().resolveGroupChat(uri, new ChatFragmentSetter(this, pos, action));
        }
    }

    @Override
    public final void onListChanged(List<ChatListChange> events) {
        // The parent handles the change first; this pass only reconciles the selection.
        super.onListChanged(events);
        boolean needsRefresh = false;
        for (ChatListChange event : events) {
            ChatListItem item = event.item;
            // Events without an item carry no URI and are skipped.
            if (item == null) {
                continue;
            }

            ConversationId id = ChatUriUtils.toConversationId(item.entry.getURI());
            // Only an event with no replacement whose conversation is currently selected drops it
            // from the selection.
            if (event.replacement == null) {
                if (isSelected(id)) {
                    removeConversation(id);
                    needsRefresh = true;
                }
            }
        }

        // One refresh is posted for the whole batch; for example, three dropped selections still
        // post a single runnable.
        if (needsRefresh) {
            postToUi(new ViewClickListener(this, 6));
        }
    }

    @Override
    public final void onToolbarReady(CustomToolbar toolbar) {
        toolbar.setTitle(R.string.hidden_conversation_title);
        toolbar.setNavigationClickListener(0, new FragmentActionListener(this, 1));
    }

    @Override
    public final boolean canHide() {
        return false;
    }

    @Override
    public final boolean isLeaveAvailable(ConversationEntry entry) {
        return false;
    }

    @Override
    public final boolean canPin() {
        return false;
    }

    @Override
    @StringRes
    public final int getEmptyTextRes(boolean showingQuickAccess) {
        // The same empty text is used whether or not quick access is shown.
        return R.string.hidden_conversation_empty;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HistoryFilter hiddenOnlyFilter = new HistoryFilter();
        hiddenOnlyFilter.setHiddenFilter(HistoryFilter.HiddenFilterType.HIDDEN);
        hiddenOnlyFilter.setTypes(HistoryFilterTypes.getChatTypes(false));
        hiddenOnlyFilter.addFlag(2);
        hiddenOnlyFilter.setCount(0L);
        hiddenOnlyFilter.setOffset(0L);
        // The filter's own types are handed to the sort state too, and the list is named
        // HiddenConversations and sorted by TIME.
        ChatListSortState state =
                new ChatListSortState("HiddenConversations", hiddenOnlyFilter,
                        hiddenOnlyFilter.getTypes(), "TIME");
        // createDataSource and onDestroyView both use this handle.
        listHandle = ChatListManager.getInstance().registerList(state);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the parent's teardown, then drops the handle so it is not used again.
        ChatListManager.getInstance().unregisterList(listHandle);
        listHandle = null;
    }

    @Override
    public final boolean scheduleHistoryReload() {
        return false;
    }

    @Override
    @NonNull
    public final ChatListDataSource createDataSource() {
        // Wraps the current handle, so it depends on onActivityCreated having run.
        return new ListHandleDataSource(this.listHandle);
    }

    @Override
    public final boolean isQuickAccessEnabled() {
        return false;
    }
}
