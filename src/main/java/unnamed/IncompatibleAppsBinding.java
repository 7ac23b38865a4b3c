package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.witsoftware.wmc.uicomponents.font.FontButton;

/**
 * View binding of {@code R.layout.incompatible_app_fragment}: the content list and the button
 * that closes the screen.
 */
public final class IncompatibleAppsBinding {

    @NonNull
    public final View root;
    @NonNull
    public final RecyclerView lrvTermsContent;
    @NonNull
    public final FontButton termsButtonPositive;

    private IncompatibleAppsBinding(@NonNull View root, @NonNull RecyclerView lrvTermsContent,
            @NonNull FontButton termsButtonPositive) {
        this.root = root;
        this.lrvTermsContent = lrvTermsContent;
        this.termsButtonPositive = termsButtonPositive;
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Binds the views of an inflated {@code incompatible_app_fragment}; the list gets a vertical layout. */
    @NonNull
    public static IncompatibleAppsBinding bind(@NonNull View root) {
        RecyclerView list = root.findViewById(R.id.lrv_terms_content);
        FontButton button = root.findViewById(R.id.terms_button_positive);
        if (list == null || button == null) {
            throw new NullPointerException("Missing views in incompatible_app_fragment");
        }
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        return new IncompatibleAppsBinding(root, list, button);
    }
}
