package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.components.OverlayImageView;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;

/**
 * Data binding of the enriched call screen: the included display view
 * ({@link #mContainedBinding}, observed as local field 0), the enriched image
 * ({@code R.id.iv_enrich_image}), the root layout, the toolbar and the view that forces the
 * dialog width ({@code R.id.wmc_dialog_width_force}).
 */
public abstract class ViewDataBindingBase extends ViewDataBinding {

    /** The binding of the included enriched call display view. */
    @NonNull
    public final EnrichedCallDisplayViewBinding mContainedBinding;

    @NonNull
    public final OverlayImageView ivEnrichImage;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final CustomToolbar toolbar;

    @NonNull
    public final View wmcDialogWidthForce;

    public ViewDataBindingBase(Object bindingComponent, View root, EnrichedCallDisplayViewBinding displayView,
            OverlayImageView imageView, RelativeLayout rootLayout, CustomToolbar toolbar, View wmcDialogWidthForce) {
        // One local field: the included display view binding.
        super(bindingComponent, root, 1);
        this.mContainedBinding = displayView;
        this.ivEnrichImage = imageView;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.wmcDialogWidthForce = wmcDialogWidthForce;
        setContainedBinding(displayView);
    }
}
