package unnamed;

import com.ixvano.android.msg.backup.database.DbBackup;
import com.ixvano.android.msg.backup.entities.ServerBackup;

import java.util.ArrayList;
import java.util.List;

/** A task posted after a send; {@code kind} says what {@code target} is. */
public final class SaveBackupTask implements Runnable {
    /** The preference that keeps the server backups' rows, as JSON. */
    public static final String KEY_SERVER_BACKUPS = "preferences_server_backups";

    public final Object target;
    public final int kind;

    public SaveBackupTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0: the server backup target is kept, one row per server id, with the server
            // backups known on this device.
            case 0: {
                DbBackup row = BackupMapper.toDbBackup((ServerBackup) target);
                PreferenceStore store = PreferenceStore.getInstance(true);
                JsonConverter json = new JsonConverter();
                List<DbBackup> rows = new ArrayList<>();
                for (DbBackup saved : json.fromJson(DbBackup[].class, store.getString(KEY_SERVER_BACKUPS, "[]"))) {
                    if (!saved.getRemoteId().equals(row.getRemoteId())) {
                        rows.add(saved);
                    }
                }
                rows.add(row);
                store.putString(KEY_SERVER_BACKUPS, json.toJson(rows));
                return;
            }
            // Kind 1: a send failed; the send button follows the input's content again.
            case 1: {
                BaseChatInputFragment form = ((ConnectionStateCallback) target).$fragment.getInputFragment();
                if (form != null) {
                    form.setSendEnabled(!form.isInputEmpty());
                }
                return;
            }
            default:
                AppLog.warn("SaveBackupTask", "run", "Unknown kind " + kind);
        }
    }
}
