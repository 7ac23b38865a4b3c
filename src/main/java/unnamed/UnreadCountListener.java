package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/** Receives the unread message count of a conversation whenever it changes. */
public interface UnreadCountListener {

    /**
     * @param uri   the conversation
     * @param count its unread message count
     */
    void onUnreadCountChanged(@Nullable URI uri, int count);
}
