package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loading job run on a worker thread: the contact ids to load with the sizes asked for each,
 * and the listeners told once it has run.
 */
public abstract class LoadTask implements Runnable {
    protected final TaskContext context;
    public Map<Long, Set<ColorResolver>> requests = new HashMap<>();
    public final CopyOnWriteArrayList<CompletionListener> listeners = new CopyOnWriteArrayList<>();

    public LoadTask(TaskContext context) {
        this.context = context;
    }
}
