/*
 * Passes a calls refresh result to the UI thread. Only the availability flag and the stored action
 * go into a RefreshResultTask, which is posted through the owning fragment.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class DeferredUriCallback implements CallsRefreshListener {
    public final Runnable action;
    public final CallsListFragment owner;

    public DeferredUriCallback(CallsListFragment owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onUriResult(URI uri, boolean available) {
        this.owner.postToUi(new RefreshResultTask(available, this.action));
    }
}
