package unnamed;

/**
 * A backup transfer that goes on (kept as JSON in the preferences until it ends): its action
 * ("download_action" or "upload_action"), the backup's name or location, its passcode and the
 * local file it is written to.
 */
public final class BackupTransferData {
    private String actionName = "";
    private String backupName = "";
    private String passcode = "";
    private String localUri = "";

    public BackupTransferData() {
    }

    public BackupTransferData(String actionName, String backupName, String passcode) {
        this.actionName = actionName;
        this.backupName = backupName;
        this.passcode = passcode;
    }

    public String getActionName() {
        return actionName;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }
}
