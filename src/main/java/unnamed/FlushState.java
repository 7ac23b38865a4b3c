package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a delayed flush: whether one is scheduled, whether it is running, and the entries
 * waiting to be flushed.
 */
public final class FlushState {

    /** Whether a flush has been asked for. */
    public boolean scheduled;

    /** Entries waiting for the flush. */
    public final List<Object> pending = new ArrayList<>();

    private boolean flushing;

    public boolean isFlushing() {
        return flushing;
    }

    public void setFlushing(boolean flushing) {
        this.flushing = flushing;
    }
}
