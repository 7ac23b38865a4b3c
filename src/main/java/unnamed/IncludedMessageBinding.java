package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout that a chat message layout includes; the including binding observes it as
 * its one child binding.
 */
public abstract class IncludedMessageBinding extends ViewDataBinding {

    public IncludedMessageBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
