/*
 * Data binding for a call composer layout that binds no variables. A static table maps three view
 * ids to indexes 1 to 3, and a single dirty flag records only whether a rebind is pending, which
 * executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.witsoftware.wmc.uicomponents.font.FontEditTextClear;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

public final class CallComposerBinding
        extends CallComposerBindingBase {
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    /**
     * 0 means nothing is pending and 1 means everything is invalid; every access holds this
     * object's monitor.
     */
    public long dirtyFlags;

    static {
        (viewIdToIndex = new SparseIntArray()).put(R.id.iv_call_composer, 1);
        viewIdToIndex.put(R.id.et_call_composer, 2);
        viewIdToIndex.put(R.id.rv_enriched_call_messages, 3);
    }

    public CallComposerBinding(final Object bindingComponent, final View view, final FontEditTextClear fontEditTextClear, final RelativeLayout relativeLayout, final ListRecyclerView listRecyclerView) {
        super(bindingComponent, view, fontEditTextClear, relativeLayout, listRecyclerView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Requests the rebind after releasing the lock; the later executeBindings call resets the
        // flag to 0.
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    /**
     * Accepts any variable id and value without storing it, so every set reports success.
     */
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }
}
