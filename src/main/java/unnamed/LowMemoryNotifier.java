package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the application's low-memory notice on to the registered observers.
 */
public final class LowMemoryNotifier {
    public final CopyOnWriteArrayList<LowMemoryObserver> observers = new CopyOnWriteArrayList<>();

    public void register(LowMemoryObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void notifyLowMemory() {
        for (LowMemoryObserver observer : observers) {
            observer.onLowMemory();
        }
    }
}
