package unnamed;

/**
 * The answer to "some files are remote: download them first?" of a chat media screen
 * ({@link MmsTransferListener#hasRemoteFiles}).
 */
public interface RemoteFilesCallback extends ConfirmationDialogCallback {
}
