/*
 * Data binding for a file-transfer message row. setViewModel stores the view model, sets a dirty
 * bit and requests a rebind, and executeBindings later applies the model's style id and flags to
 * the message text view. The dirty mask is read and written only under the binding's own lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.ixvano.android.msg.components.OverlayImageView;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

public final class FileTransferMessageBinding extends BaseFileTransferMessageBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit value 1 means the view model changed and bit value 2 is set by invalidateAll;
     * executeBindings tests both with the mask 3.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_file_transfer_preview, 2);
        sViewsWithIds.put(R.id.tv_filename, 3);
        sViewsWithIds.put(R.id.bt_file_transfer_cancel, 4);
        sViewsWithIds.put(R.id.bt_file_transfer_accept, 5);
        sViewsWithIds.put(R.id.pb_ft_progressbar, 6);
        sViewsWithIds.put(R.id.bt_file_transfer_resume, 7);
        sViewsWithIds.put(R.id.ll_message_info_container, 8);
        sViewsWithIds.put(R.id.tv_file_transfer_message, 9);
        sViewsWithIds.put(R.id.tv_message_time, 10);
        sViewsWithIds.put(R.id.tv_message_sim_card_info, 11);
        sViewsWithIds.put(R.id.tv_message_status, 12);
        sViewsWithIds.put(R.id.iv_broadcast_info, 13);
        sViewsWithIds.put(R.id.tv_message_read_status, 14);
    }

    public FileTransferMessageBinding(Object obj, View root, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, OverlayImageView overlayImageView, ChatMessageBalloonView chatMessageBalloonView, ProgressWheel progressWheel, RelativeLayout relativeLayout, FontTextView fontTextView, FontTextView fontTextView2, FontTextView fontTextView3, ImageView imageView5, WMCLottieView lottieView, FontTextView fontTextView4) {
        super(obj, root, imageView, imageView2, imageView3, imageView4, overlayImageView, chatMessageBalloonView, progressWheel, relativeLayout, fontTextView, fontTextView2, fontTextView3, imageView5, lottieView, fontTextView4);
    }

    @Override // unnamed.BaseFileTransferMessageBinding
    public final void setViewModel(@Nullable ChatFileTransferItemViewModel chatFileTransferItemViewModel) {
        this.viewModel = chatFileTransferItemViewModel;
        synchronized (this) {
            // The bit is set under the lock before notifying property id 3 and requesting the
            // rebind, so the rebind always sees it.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        int styleId;
        int styleFlags;
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the mask under one lock means a change made during binding sets
            // a new bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChatFileTransferItemViewModel chatFileTransferItemViewModel = this.viewModel;
        // Example: after invalidateAll the mask is 2, and 2 & 3 = 2 is non-zero, so the style is
        // applied; with a null view model it is applied as 0 and 0.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0 && chatFileTransferItemViewModel != null) {
            styleId = chatFileTransferItemViewModel.styleId;
            styleFlags = chatFileTransferItemViewModel.styleFlags;
        } else {
            styleId = 0;
            styleFlags = 0;
        }
        if (changedFlags != 0) {
            ViewBindingAdapters.applyStyle(this.tvMessage, styleId, styleFlags);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 2 instead of OR-ing replaces any pending bit, but because 2 lies inside
            // the mask 3, the next executeBindings still applies the style.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observable fields are tracked, so a field change never forces a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, @Nullable Object obj) {
        // Only variable id 3 is accepted and passed on, cast, to setViewModel; every other id
        // returns false.
        if (3 != variableId) {
            return false;
        }
        setViewModel((ChatFileTransferItemViewModel) obj);
        return true;
    }
}
