package unnamed;

/**
 * Owner of the SIM slot change listeners that refresh a settings screen
 * ({@link SimSlotChangedListener}).
 */
public final class SimSlotObserver {
}
