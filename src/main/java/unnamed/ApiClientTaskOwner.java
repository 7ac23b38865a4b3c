package unnamed;

/**
 * Owner of the tasks that an api client runs on its worker thread.
 */
public interface ApiClientTaskOwner {
}
