/*
 * Deferred task that applies a stored visibility to the sync progress layout in a chat list
 * fragment's view, reading that view only when it runs.
 */
package unnamed;

import android.view.View;

public final class DelayedViewUpdate implements Runnable {
    public final ChatListFragment fragment;
    public final int visibility;

    public DelayedViewUpdate(ChatListFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        View view = fragment.getView();
        ChatListAnnouncementHelper.INSTANCE.updateSyncProgressLayout(visibility, view);
    }
}
