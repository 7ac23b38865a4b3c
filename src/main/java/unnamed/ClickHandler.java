/*
 * Routes a click to one of three actions chosen by kind: kind 0 opens a file, kind 2 starts a
 * local backup restore, and any other kind opens the store catalog screen for a label. The host
 * and payload are untyped and cast inside each branch, so whoever builds the handler must pair
 * each kind with the matching host and payload types. The two-argument constructor maps kind 0 to
 * 2 and leaves the payload null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.store.ui.stickersstore.catalog.StoreCatalogLabelActivity;
import com.ixvano.android.msg.utils.ConfigUtils;

import java.io.File;
import java.util.Objects;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 opens a file, 2 restores a backup, and any other value
     * opens the store label screen.
     */
    public final int kind;
    public final Object host;
    public final Object payload;

    public ClickHandler(int kind, Object host, Object payload) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    /** Kind of the two-argument form: a click on the backup list screen's container. */
    public static final int KIND_BACKUP_LIST = 2;

    /** A click of the backup list screen {@code host}; {@code kind} 0 is its container. */
    public ClickHandler(Object host, int kind) {
        // Example: new ClickHandler(fragment, 0) yields kind 2, so onClick takes the restore
        // branch; any other kind passes through unchanged with a null payload.
        this(kind == 0 ? KIND_BACKUP_LIST : kind, host, null);
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FileItemBinder binder = (FileItemBinder) this.host;
                // The fragment is found from the binder's anchor and the clicked view; the file is
                // opened only while isActive reports that fragment active, and otherwise the click
                // is dropped.
                Fragment fragment = MessageDispatcher.findHostFragment(binder.anchor, view);
                if (ActivityStateChecker.isActive(fragment)) {
                    String path = (String) this.payload;
                    // The MIME type comes from the file name alone, so a path such as /docs/a.pdf
                    // passes "a.pdf".
                    String mimeType = FileHelper.getMimeType(new File(path).getName());
                    AppBackupProvider.getIntentCreator();
                    fragment.startActivity(IntentCreator.createOpenFileIntent(fragment.getContext(), path, mimeType));
                }
                break;
            case KIND_BACKUP_LIST:
                // Restores a backup file picked by the user.
                BackupUtils.startLocalRestore((BackupListFragment) this.host);
                break;
            default:
                StoreLabelsHolder holder = (StoreLabelsHolder) this.host;
                AppBackupProvider.getIntentCreator();
                StoreItemFragment itemFragment = (StoreItemFragment) holder.fragment;
                Context context = itemFragment.getContext();
                // Throws NullPointerException when the fragment has no context, before any intent
                // is built.
                Objects.requireNonNull(context);
                String label = ((StoreLabelItem) this.payload).label;
                String itemId = itemFragment.itemId;
                Intent intent = new Intent(context, StoreCatalogLabelActivity.class);
                // The extras carry the dialog flag from ConfigUtils, the clicked label and the
                // fragment's item id to StoreCatalogLabelActivity.
                intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.shouldShowAsDialog());
                intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_LABEL", label);
                intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID", itemId);
                itemFragment.startActivity(intent);
                break;
        }
    }
}
