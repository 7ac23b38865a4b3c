package unnamed;

/**
 * Takes one int call, e.g. run later through a {@link DelayedInvoker}.
 */
public interface IntCallbackTarget {
    void invoke(int argument);
}
