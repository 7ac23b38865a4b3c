package unnamed;

/**
 * An {@link StreamObserver} that follows the stream rules strictly: signals arrive one at a time, after
 * onSubscribe, and nothing arrives after onComplete or onError.
 */
public interface FlowableSubscriber<T> extends StreamObserver<T> {
}
