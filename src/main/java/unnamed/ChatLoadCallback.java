/*
 * One callback object serving two listener roles, where the meaning of owner and message depends
 * on the role. As a length-limit listener, owner is a FontEditText and message is an optional
 * toast text. As a chat-loaded callback, owner is either a media preview fragment, which gets a
 * copy of the entries, or a revoke fragment, which gets a revoke task built with message as its
 * URI.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.witsoftware.wmc.uicomponents.font.FontEditText;

import java.io.Serializable;
import java.util.List;

public final class ChatLoadCallback
        implements HistoryAPI.ChatLoadedCallback, FontEditText.LimitListener {
    public final Object owner;
    public final Serializable message;

    public ChatLoadCallback(final Object owner, final Serializable message) {
        super();
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onMaxLengthExceeded() {
        final FontEditText editText = (FontEditText) this.owner;
        // Throws NullPointerException here if owner is null, before anything is logged.
        editText.getClass();
        UiLog.INSTANCE.debug("FontEditText", "setLimitCharacters", "Input field exceeded its maximum length");
        final String text = (String) this.message;
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(editText.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** A load of the entries a media preview screen ([owner]) shows. */
    public ChatLoadCallback(final Object owner) {
        this(owner, null);
    }

    @Override
    public void onChatLoaded(List list) {
        if (this.owner instanceof MediaExchangePreviewFragment) {
            ((MediaExchangePreviewFragment) this.owner).processEntries(new java.util.ArrayList<com.dortatra.wcl.HistoryEntry>(list));
            return;
        }
        // Any other owner is treated as a revoke fragment, and an owner of another type throws
        // ClassCastException. An empty list only logs and posts no task.
        BroadcastRevokeEntriesFragment fragment = (BroadcastRevokeEntriesFragment) this.owner;
        fragment.getClass();
        if (ListUtils.isEmpty(list)) {
            AppLog.debug(fragment.logTag, "updateRevokeFileEntry.loadEntriesIds", "History entries empty");
        } else {
            fragment.postTask(new RevokeEntriesTask(fragment, list, (URI) this.message));
        }
    }
}
