package unnamed;

import androidx.annotation.NonNull;
import java.util.concurrent.Executor;

/**
 * Executor that runs each listener call at once on the thread that delivers it; used where a
 * task's listeners must be told without a thread hop (see {@link FactoryHolder}).
 */
public final class EventBus implements Executor {
    @Override
    public void execute(@NonNull Runnable command) {
        command.run();
    }

    /** Told of the events posted on a bus. */
    public interface Subscriber {
        void onEvent(@NonNull PostParams event);
    }

    private final java.util.List<Subscriber> subscribers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void register(@NonNull Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** Tells every subscriber of {@code event}, on this thread. */
    public void post(@NonNull PostParams event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
