/*
 * Data-binding holder that exposes a layout's custom text input layout and its edit text as
 * non-null fields.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.CustomTextInputLayout;
import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText;

public abstract class TextInputBinding extends ViewDataBinding {
    @NonNull
    public final CustomTextInputLayout textInputLayout;
    @NonNull
    public final FontTextInputEditText editText;

    public TextInputBinding(Object obj, View root, CustomTextInputLayout textInputLayout, FontTextInputEditText editText) {
        // Zero tells ViewDataBinding that this binding tracks no observable local fields.
        super(obj, root, 0);
        this.textInputLayout = textInputLayout;
        this.editText = editText;
    }
}
