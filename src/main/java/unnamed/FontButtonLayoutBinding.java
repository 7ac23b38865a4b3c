/*
 * View binding for a layout whose root is a ConstraintLayout holding a FontButton; getRoot returns
 * that root so it can be attached to a parent or a screen.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.witsoftware.wmc.uicomponents.font.FontButton;

public final class FontButtonLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FontButton button;

    public FontButtonLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull FontButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
