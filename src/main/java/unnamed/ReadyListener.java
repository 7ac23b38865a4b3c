package unnamed;

/** Told when something it waits for (a session, a conversion) is ready. */
public interface ReadyListener {
    void onReady();
}
