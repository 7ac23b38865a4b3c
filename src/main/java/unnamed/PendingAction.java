package unnamed;

/**
 * An action kept until what it waits for is done (a permission, a task), then run: {@link #kind}
 * says which, on {@link #target} with {@link #argument}.
 * <ul>
 * <li>6: {@link StoreShareFilteredFragment#openCamera} of the sticker {@link #argument}.</li>
 * </ul>
 */
public class PendingAction implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public PendingAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /** Runs the action. */
    public void execute() {
        switch (kind) {
            case 6:
                ((StoreShareFilteredFragment) target).openCamera((Sticker) argument);
                break;
            default:
                AppLog.warn("PendingAction", "execute", "Unknown action " + kind + " for " + target);
                break;
        }
    }

    @Override
    public void run() {
        execute();
    }
}
