/*
 * Turns a layout resource id and the view inflated from it into a new binding object by comparing
 * the id with five known layouts in turn. The array overload binds through the first root view
 * only, and the tag and id name lookups give no answers.
 */
package androidx.databinding;

import android.view.View;

import com.ixvano.android.msg.R;

import unnamed.ActivityLoginBinding;
import unnamed.ProvisioningBinding;

/**
 * The app's layouts that have a data binding, and the binding of each, for
 * {@link DataBindingUtil} (which makes one of these when it is first used). A layout without a
 * binding here gets none ({@code null}).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.provisioning_activity) {
            return new ProvisioningBinding(component, view);
        }
        if (layoutId == R.layout.provisioning_login_acs_activity) {
            return new ActivityLoginBinding(component, view);
        }
        if (layoutId == R.layout.media_exchange_grid_list) {
            return new unnamed.MediaExchangeBinding(component, view);
        }
        if (layoutId == R.layout.wmc_dialog_option) {
            // This binding is handed eight child views found by id here; findViewById gives null
            // for any id the inflated view lacks.
            return new unnamed.WmcDialogOptionBinding(component, view,
                    view.findViewById(R.id.wmc_dialog_option_text_container),
                    view.findViewById(R.id.wmc_dialog_option_text),
                    view.findViewById(R.id.wmc_dialog_option_icon),
                    view.findViewById(R.id.wmc_dialog_option_loading),
                    view.findViewById(R.id.wmc_dialog_option_right_container),
                    view.findViewById(R.id.wmc_dialog_option_secondary_text),
                    view.findViewById(R.id.wmc_dialog_option_selection),
                    view.findViewById(R.id.wmc_dialog_option_description_text));
        }
        if (layoutId == R.layout.overlay_sheet_tile) {
            return new unnamed.OverlaySheetTileBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A layout with several root views is bound through its first view; a null or empty array
        // gives null instead of an exception.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is never a valid resource id, so no tag resolves to a layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
