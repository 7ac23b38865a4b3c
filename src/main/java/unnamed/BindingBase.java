package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the generated-style data bindings that observe no fields: it keeps the layout's views
 * that the binding was built with, in the order given.
 */
public abstract class BindingBase extends ViewDataBinding {
    /** The views of the layout passed to the constructor. */
    public final View[] boundViews;

    protected BindingBase(Object bindingComponent, View root, View... views) {
        super(bindingComponent, root, 0);
        this.boundViews = views;
    }
}
