package unnamed;

/**
 * Work that an api client runs on its worker thread on behalf of {@link #taskOwner}.
 */
public abstract class ApiClientTask implements Runnable {

    public final ApiClientTaskOwner taskOwner;

    protected ApiClientTask(ApiClientTaskOwner taskOwner) {
        this.taskOwner = taskOwner;
    }

    @Override
    public abstract void run();
}
