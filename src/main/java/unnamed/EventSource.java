package unnamed;

/**
 * A push source of values, which it sends to each subscribed observer as they come.
 */
public interface EventSource<T> {
    void subscribe(SourceObserver<? super T> observer);
}
