package unnamed;

/**
 * Shows the file max size reached dialog for the owning chat fragment.
 */
public final class SyncRunnable implements Runnable
{
  public final BaseChatFragment owner;
  public final long timestamp;
  public final OperationCallback callback;

  /**
   * Class constructor
   * 
   * @param ts The value passed to the dialog
   * @param callback The user callback
   */
  public SyncRunnable(BaseChatFragment owner, long ts, MaxSizeDialogCallback callback)
  {
    this.owner = owner;
    this.timestamp = ts;
    this.callback = callback;
  }

  /**
   * Shows the file max size reached dialog
   */
  @Override
  public final void run()
  {
    BaseChatFragment session = owner;
    session.getClass();
    // Passes the stored timestamp and callback through unchanged.
    FileOperationHelper.showMaxSizeReachedDialog(session, timestamp, callback);
  }
}
