/*
 * Holds lists of data bindings keyed by integer slot in a SparseArray; the field starts out null.
 */
package unnamed;

import android.util.SparseArray;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public final class BindingListHolder {
    public SparseArray<List<ViewDataBinding>> bindingsBySlot;

    public BindingListHolder() {
    }
}
