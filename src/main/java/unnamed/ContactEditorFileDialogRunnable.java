/*
 * Shows or hides the file dialog of a contact editor screen: when show is set it shows the
 * processing-file dialog with the callback, otherwise it hides the downloading dialog.
 */
package unnamed;

public final class ContactEditorFileDialogRunnable implements Runnable {
    public final ContactEditorDelegate owner;
    public final boolean show;
    public final DialogCallback callback;

    public ContactEditorFileDialogRunnable(ContactEditorDelegate owner, boolean show, FileDialogs.CancelCallback callback) {
        this.owner = owner;
        this.show = show;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The screen is read through the delegate when the runnable runs, not when it is made.
        ContactEditorFragment fragment = this.owner.fragment;
        if (this.show) {
            FileOperationHelper.showProcessingFileDialog(fragment, this.callback);
        } else {
            FileOperationHelper.hideDownloadingRemoteResourcesDialog(fragment);
        }
    }
}
