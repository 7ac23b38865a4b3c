package unnamed;

/** Tells whether something is ready, as it stands when asked. */
public interface ReadyCheck {
    boolean isReady();
}
