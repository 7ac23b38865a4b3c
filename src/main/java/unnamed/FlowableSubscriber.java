package unnamed;

/**
 * An {@link Observer2} that follows the stream rules strictly: signals arrive one at a time, after
 * onSubscribe, and nothing arrives after onComplete or onError.
 */
public interface FlowableSubscriber<T> extends Observer2<T> {
}
