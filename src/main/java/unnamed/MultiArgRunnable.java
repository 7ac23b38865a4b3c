package unnamed;

import android.net.Uri;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.backup.entities.LocalBackup;

/**
 * Shows on the delivery info screen how far a file transfer got to a participant, on the UI
 * thread ([kind] 2: a file of a group chat or of a broadcast). [kind] 0 uploads a backup file
 * to the backup server again.
 */
public final class MultiArgRunnable implements Runnable {

    public final GroupChatDeliveryInfoFragment fragment;
    public final URI uri;
    public final int kind;
    public final FileTransferInfo.ParticipantState state;
    public final Uri backupUri;
    public final String trigger;
    public final LocalBackup backup;

    public MultiArgRunnable(GroupChatDeliveryInfoFragment fragment, URI uri, int kind, FileTransferInfo.ParticipantState state) {
        this.fragment = fragment;
        this.uri = uri;
        this.kind = kind;
        this.state = state;
        this.backupUri = null;
        this.trigger = null;
        this.backup = null;
    }

    public MultiArgRunnable(Uri backupUri, String trigger, int kind, LocalBackup backup) {
        this.fragment = null;
        this.uri = null;
        this.kind = kind;
        this.state = null;
        this.backupUri = backupUri;
        this.trigger = trigger;
        this.backup = backup;
    }

    @Override
    public void run() {
        if (kind == 0) {
            new BackupServerManager().resumeUpload(backup, new BackupUploadCallback(trigger, 0, backupUri, 1));
            return;
        }
        if (fragment.adapter == null) {
            return;
        }
        fragment.updateFileTransferDeliveryInfo(uri, fragment.getGroupChatType(), state);
        fragment.showEmptyState(fragment.adapter.items.isEmpty());
    }
}
