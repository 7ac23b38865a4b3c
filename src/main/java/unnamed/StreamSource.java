package unnamed;

/**
 * A source of values that subscribers pull through a {@link Subscription}; subclasses do the work
 * for each subscriber in {@link #subscribeActual(StreamObserver)}.
 */
public abstract class StreamSource<T> {

    /** Starts the stream for {@code observer}. */
    public final void subscribe(StreamObserver<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(StreamObserver<? super T> observer);
}
