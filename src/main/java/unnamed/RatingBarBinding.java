/*
 * Data-binding base for a layout holding one custom rating bar; the subclass passes in the root
 * view and the bar, and zero observed local fields go to the superclass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.CustomRatingBar;

public abstract class RatingBarBinding extends ViewDataBinding {
    @NonNull
    public final CustomRatingBar ratingBar;

    public RatingBarBinding(final Object _bindingComponent, final View root, final CustomRatingBar ratingBar) {
        super(_bindingComponent, root, 0);
        this.ratingBar = ratingBar;
    }
}
