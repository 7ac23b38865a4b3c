package unnamed;

/**
 * The controllers of a broadcast screen; see {@link ChatControllers}. Its builder gives the
 * broadcast's revoke options to the controllers.
 */
public class BroadcastActionDispatcher extends ActionDispatcher {

    /** Builds the controllers of a broadcast screen. */
    public static class Builder extends ActionDispatcher.Builder {
        @Override
        protected ActionDispatcher create() {
            return new BroadcastActionDispatcher();
        }
    }
}
