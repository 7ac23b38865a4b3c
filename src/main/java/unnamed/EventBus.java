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
}
