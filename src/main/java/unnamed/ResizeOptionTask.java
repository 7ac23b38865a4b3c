package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Asks the user, on the UI thread, which of the offered sizes the picked media are resized to, and
 * hands the index of the pick (or -1 when the dialog is dismissed) to the send.
 */
public final class ResizeOptionTask implements Runnable {
    public final BaseChatMediaExchangeFragment fragment;
    public final HashSet resizeTypes;
    public final ArrayList sizes;
    public final ResizeOptions options;

    public ResizeOptionTask(@NonNull BaseChatMediaExchangeFragment fragment, @NonNull HashSet resizeTypes,
            @NonNull ArrayList sizes, @NonNull ResizeOptions options) {
        this.fragment = fragment;
        this.resizeTypes = resizeTypes;
        this.sizes = sizes;
        this.options = options;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            options.onSizeSelected(-1);
            return;
        }
        FileOperationHelper.showResizeOptionsDialog(fragment, resizeTypes, sizes, new ResizeDialogCallback() {
            @Override
            public void onSizeSelected(@NonNull ImageResizer.ResizeSize size) {
                options.onSizeSelected(sizes.indexOf(size));
            }

            @Override
            public void onDismiss() {
                options.onSizeSelected(-1);
            }
        });
    }
}
