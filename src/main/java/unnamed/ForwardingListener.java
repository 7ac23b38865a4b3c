/*
 * Point listener that forwards each event to an assignable delegate and drops events while the
 * delegate is null.
 */
package unnamed;

public final class ForwardingListener implements PointListener {

    public PointHandler delegate;

    public ForwardingListener() {
    }

    @Override
    public final void onEvent(FloatPoint point) {
        PointHandler delegate = this.delegate;
        if (delegate != null) {
            delegate.handle(point);
        }
    }
}
