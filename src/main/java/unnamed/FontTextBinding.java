/*
 * Data binding base class that holds one font-aware text view from the bound layout.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.font.FontTextView;

public abstract class FontTextBinding extends ViewDataBinding {
    @NonNull
    public final FontTextView textView;

    public FontTextBinding(Object dataBindingComponent, View root, FontTextView txt) {
        // The 0 tells ViewDataBinding this binding observes no local fields.
        super(dataBindingComponent, root, 0);
        this.textView = txt;
    }
}
