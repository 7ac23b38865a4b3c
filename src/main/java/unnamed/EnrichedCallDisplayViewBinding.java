package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data binding of the enriched call display layout ({@code R.layout.enriched_call_display_view}),
 * the part of an enriched call screen that shows the caller and the call's subject; included by
 * other call layouts.
 */
public abstract class EnrichedCallDisplayViewBinding extends ViewDataBinding {

    public EnrichedCallDisplayViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
