/*
 * Data binding for a frame layout with no variables, so its only state is a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is set.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/// Binding for a frame layout that has no bound variables.
public final class FrameBinding extends BindingBase {

    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        // Every access to dirtyFlags locks on this binding instance.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int j) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    public FrameBinding(Object obj, View view, FrameLayout framelayout) {
        super(obj, view, framelayout);
    }
}
