package unnamed;

/**
 * The status side of the control manager ({@link ControlManagerImpl}): whether the messaging
 * engine is initialised, active and registered, listeners of its registration, and the status
 * number of its current account operation.
 */
public interface ControlStatus {

    /** The engine's state, as told to listeners typed with this name (see {@link ControlManagerImpl.State}). */
    enum State {
        COMLIB_NOT_INITIALIZED,
        COMLIB_INITIALIZING,
        COMLIB_INITIALIZED,
        COMLIB_RECONFIGURING,
        COMLIB_STOPPED;

        /** The same state under this name. */
        public static State of(ControlManagerImpl.State state) {
            return valueOf(state.name());
        }
    }

    /** True while the account is registered with the service. */
    boolean isRegistered();

    /** True once the engine has been initialised. */
    boolean isInitialised();

    /** True while the engine is initialised, running and not being reconfigured. */
    boolean isActive();

    /** True while the service can be used: active and registered. */
    boolean isServiceReady();

    /** Adds a listener of the control manager (told through {@link ControlStateListener} when it is one). */
    void registerListener(Object listener);

    /** Sets the status number of the current account operation (see {@link ControlManagerImpl#setState}). */
    void updateStatus(int status);
}
