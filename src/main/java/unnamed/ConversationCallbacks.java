/*
 * Lifecycle listener whose start notifies the SENT_BY registry entry of a state change for the
 * held fragment, while stop does nothing.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public final class ConversationCallbacks implements ConversationLifecycleListener
{
    public final ConversationPresenter presenter;
    public final WmcBaseFragment callback;

    public ConversationCallbacks(ConversationPresenter presenter, WmcBaseFragment callback)
    {
        this.presenter = presenter;
        this.callback = callback;
    }

    @WorkerThread
    @Override
    public final void onStart()
    {
        NotifierRegistry.SENT_BY.notifyStateChanged(callback);
    }

    @WorkerThread
    @Override
    public final void onStop()
    {
    }
}
