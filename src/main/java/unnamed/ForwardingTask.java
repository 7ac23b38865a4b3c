/*
 * A task that, when run, reports state 1 to its owner.
 */
package unnamed;

public final class ForwardingTask extends BaseTask {
    public final TaskOwner owner;

    public ForwardingTask(TaskOwner owner, TaskContext context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.onStateChanged(1);
    }
}
