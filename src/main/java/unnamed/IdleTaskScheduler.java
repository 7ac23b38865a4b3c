package unnamed;

/**
 * Shared scheduler instance held by {@link FactoryHolder}.
 */
public final class IdleTaskScheduler {

    public IdleTaskScheduler() {
    }
}
