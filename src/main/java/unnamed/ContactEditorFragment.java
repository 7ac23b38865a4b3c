package unnamed;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.R;

/**
 * The screen that edits a contact; it shows the file dialogs of its photo operations
 * ({@link DialogHost}). Leaving it with unsaved changes asks first.
 */
public class ContactEditorFragment extends BaseFragment {

    /** The contact's photo as edited, or null when it has none. */
    @androidx.annotation.Nullable
    public android.graphics.Bitmap photo;

    /** Whether a field of the contact was changed and not saved yet. */
    public boolean unsavedChanges;

    public boolean hasUnsavedChanges() {
        return unsavedChanges;
    }

    /** Asks whether the changes are to be dropped; yes closes the editor. */
    public void showDiscardDialog() {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.contact_editor_discard_changes)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> closeEditor())
                .show();
    }

    /** Closes the editor's screen. */
    public void closeEditor() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
