/*
 * Data binding for a layout holding one web view and no bound variables: the web view's id maps to
 * index 1, and a single dirty flag is set by invalidateAll before it requests a rebind and cleared
 * by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.CustomWebView;

public final class WebViewBinding extends BaseWebViewBinding {
    @Nullable
    public static final SparseIntArray BINDING_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        BINDING_IDS.put(R.id.webview, 1);
    }

    public WebViewBinding(Object obj, View view, CustomWebView webview) {
        super(obj, view, webview);
    }

    /**
     * Any variable id and value is reported as handled and ignored.
     */
    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Requested after the lock is released.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No fields are observed, so a change never marks this binding dirty.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
