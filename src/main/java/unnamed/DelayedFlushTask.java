/*
 * Scheduled task that, when flushed, starts a flush on its owner's state only if one is scheduled
 * and none is running yet.
 */
package unnamed;

public final class DelayedFlushTask extends ScheduledTask {
    public final FlushOwner owner;

    public DelayedFlushTask(FlushOwner owner, int id) {
        super(id, 16);
        this.owner = owner;
    }

    @Override // unnamed.ScheduledTask
    public final void cancel() {
    }

    @Override // unnamed.ScheduledTask
    public final void flush() {
        FlushOwner owner = this.owner;
        FlushState flushState = owner.state;
        // Marking the state as flushing before scheduling makes a repeat call skip this step. The
        // index passed is the last pending position, for example 2 for three entries and -1 for an
        // empty list.
        if (flushState.scheduled && !flushState.isFlushing()) {
            owner.state.setFlushing(true);
            owner.scheduler.schedule(owner.flushId, owner.state.pending.size() - 1, owner);
        }
    }
}
