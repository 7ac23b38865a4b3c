package unnamed;

/**
 * Told each time the messaging engine's state changes (see {@link ControlManagerImpl}); a listener
 * overrides the form it is typed with, both are called.
 */
public interface ControlStateListener {
    default void onStateChanged(ControlManagerImpl.State state) {
    }

    default void onStateChanged(ControlStatus.State state) {
    }
}
