package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

/**
 * A coroutine that works with a channel: subclasses close {@link #channel} when it completes
 * ({@link #onCompleted(Object)}) or is cancelled ({@link #onCancelled(boolean, Throwable)}).
 */
public abstract class ChannelCoroutineBase<E> extends AbstractCoroutine<Unit> {

    /** The channel this coroutine sends to. */
    public final SendReceiveChannel<E> channel;

    /** The context the coroutine was started in. */
    public final CoroutineContext context;

    protected ChannelCoroutineBase(CoroutineContext context, SendReceiveChannel<E> channel) {
        super(context, true, true);
        this.context = context;
        this.channel = channel;
    }

    public SendReceiveChannel<E> getChannel() {
        return channel;
    }

    @Override
    protected final void onCancelled(Throwable cause, boolean handled) {
        onCancelled(handled, cause);
    }

    /**
     * The coroutine failed or was cancelled with {@code cause}; {@code handled} tells whether a
     * parent already took care of the exception.
     */
    public void onCancelled(boolean handled, Throwable cause) {
    }
}
