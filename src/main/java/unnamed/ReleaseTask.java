package unnamed;

/**
 * Task whose only work is to release its owner when executed.
 */
public final class ReleaseTask extends BaseTask {

    public final ReleaseTarget owner;

    /**
     * Creates a new instance of {@code ReleaseTask} associated with the given {@link ReleaseTarget}.
     *
     * @param owner the {@code ReleaseTarget} that owns this task.
     */
    public ReleaseTask(ReleaseTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Each execution calls release again; repeated runs release repeatedly.
        owner.release();
    }
}
