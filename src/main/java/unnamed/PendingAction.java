package unnamed;

/** An action kept until what it waits for is done, then run. */
public interface PendingAction {

    /** Runs the action. */
    void execute();
}
