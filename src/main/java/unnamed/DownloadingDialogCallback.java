package unnamed;

/**
 * Told when the user cancels the wait while the remote files of a send are downloaded
 * ({@link MmsTransferListener#showDownloadingDialog}).
 */
public interface DownloadingDialogCallback extends OperationCallback {
}
