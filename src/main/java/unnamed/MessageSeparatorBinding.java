/*
 * Data binding for the message separator row, which has no variables to bind. invalidateAll sets
 * the dirty mask to 1 so that hasPendingBindings reports true until the next executeBindings
 * clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

public final class MessageSeparatorBinding extends BaseMessageSeparatorBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ll_message_wrapper, 1);
        sViewsWithIds.put(R.id.tv_unread_messages_separator_message, 2);
        sViewsWithIds.put(R.id.tv_call_timestamp, 3);
    }

    public MessageSeparatorBinding(Object obj, View root, FrameLayout frameLayout, LinearLayout linearLayout, FontTextView fontTextView, FontTextView fontTextView2) {
        super(obj, root, frameLayout, linearLayout, fontTextView, fontTextView2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so clearing the mask is all that happens and
            // hasPendingBindings turns false.
            this.mDirtyFlags = 0L;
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns true for any variable id and ignores obj, unlike FileTransferMessageBinding,
        // which returns false for ids it does not know.
        return true;
    }
}
