package unnamed;

/**
 * Owner of pending entries that are flushed later: {@link DelayedFlushTask} asks its
 * {@link Scheduler} to flush them once a flush is scheduled and none is running.
 */
public class FlushOwner {
    /** Whether a flush is scheduled or running, and the entries waiting for it. */
    public final FlushState state = new FlushState();
    /** Runs the flushes. */
    public final Scheduler scheduler;
    /** Id of this owner's flush work. */
    public final int flushId;

    public FlushOwner(Scheduler scheduler, int flushId) {
        this.scheduler = scheduler;
        this.flushId = flushId;
    }

    /** Runs the flush of an owner's pending entries up to and including {@code lastIndex}. */
    public interface Scheduler {
        void schedule(int flushId, int lastIndex, FlushOwner owner);
    }
}
