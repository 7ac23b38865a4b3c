package unnamed;

/**
 * The same pull-style handle as {@link Subscription}, under the name stream adapters use.
 */
public interface StreamSubscription extends Subscription {
}
