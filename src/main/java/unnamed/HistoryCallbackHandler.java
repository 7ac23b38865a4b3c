/*
 * One callback object that serves three asynchronous results, with host and payload meaning
 * something different for each: a text-label update for a message item view, a loaded history
 * lookup for a call, and a history-deletion result. Each callback casts host and payload to the
 * types it expects. An instance must therefore be registered only for the callback whose types it
 * was built with.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

public final class HistoryCallbackHandler
        implements HistoryAPI.DeleteHistoryCallback,
                HistoryAPI.ChatLoadedCallback,
                TextResultCallback {

    public final Object host;
    public final Object payload;

    public HistoryCallbackHandler(Object host, Object payload) {
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void onResult(String entryID) {
        MessageItemView invitLine = (MessageItemView) host;
        // The string form of -1 marks the label as absent, so the label is hidden; any other text
        // is shown in it.
        boolean invisible = entryID.equals(String.valueOf(-1));

        final FontTextView newModifiedLabelTextView = (FontTextView) payload;

        if (invisible) {
            newModifiedLabelTextView.setVisibility(View.GONE);
        } else {
            newModifiedLabelTextView.setVisibility(View.VISIBLE);

            newModifiedLabelTextView.setText(entryID);
            ViewGroup.MarginLayoutParams mlp =
                    (ViewGroup.MarginLayoutParams) invitLine.bodyText.getLayoutParams();
            // Body text of at most three lines gets the normal top margin from resources, and
            // longer text gets none; for example, 3 lines gives the margin and 4 lines gives 0.
            if (newModifiedLabelTextView.getVisibility() == View.VISIBLE) {
                mlp.topMargin =
                        invitLine.bodyText.getLineCount() <= 3
                                ? WmcApplication.c
                                        .getResources()
                                        .getDimensionPixelSize(R.dimen.margin_normal)
                                : 0;
            } else {
                mlp.topMargin = 0;
            }

            // The params are set back on the view so that the changed margin takes effect.
            invitLine.bodyText.setLayoutParams(mlp);
        }
    }

    @Override
    public void onChatLoaded(List list) {
        MessageBaseFragment host = (ChatMessagesFragment) this.host;
        AppLog.info(
                host.logTag,
                "processCallClickEnrichedCallData.loadCallEntries",
                "entryID= " + ((Call) payload).getId() + " | list= " + list);
        // Nothing is posted if the hosting fragment is no longer alive or the lookup returned no
        // entries; only the first entry is examined.
        if (ActivityStateChecker.isAlive(host.hostFragment) && !list.isEmpty()) {
            WmcBaseFragment hostFragment = host.hostFragment;
            HistoryEntry entry = (HistoryEntry) list.get(0);
            int entryType = entry.getHistoryId().getEntryType();

            // Only call entries are handled
            switch (entryType) {
                // For types 8, 16 and 32 a type-3 dispatch runnable carrying the host and the
                // entry is posted through the hosting fragment; every other type is dropped.
                case 8, 16, 32 -> {
                    hostFragment.postToUi(new MessageDispatchRunnable(3, host, entry));
                }
            }

        }
    }

    @Override
    public void onDeleteHistory(boolean success) {
        BaseChatFragment fragment = (BaseChatFragment) host;
        LogHelper.logFlag("success=", fragment.logTag, "deleteSelectedEntries.deleteHistoryIDs", success);
        // On failure only the flag is logged; on success the selection is cleared before the
        // deferred action is posted to the fragment.
        if (success) {
            AppServices.getInstance().getClass();
            fragment.clearSelection();
            fragment.postToUi(new DeferredAction5(fragment, 1));
        }
    }

    /**
     * Second constructor for a HistoryEntryOwner host with a list payload; its arguments come in
     * the reverse order of the first constructor's.
     */
    public HistoryCallbackHandler(ArrayList payload, HistoryEntryOwner host) {
        this.payload = payload;
        this.host = host;
    }
}
