package unnamed;

/**
 * Old style confirmation dialog callback with only show / hide events.
 *
 */
public final class ListenerAdapter implements ConfirmationListener
{
    public final DialogStateListener listener;

    /**
     * The listener is stored as a DialogStateListener and cast back to ShowHideListener when
     * called, so it must always be one.
     */
    public ListenerAdapter(final ShowHideListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onShow()
    {
        ((ShowHideListener) this.listener).show();
    }

    @Override
    public final void onHide()
    {
        ((ShowHideListener) this.listener).hide();
    }

    /**
     * Reset has no matching event in the show/hide listener.
     */
    @Override
    public final void onReset()
    {
        // default ignore
    }
}
