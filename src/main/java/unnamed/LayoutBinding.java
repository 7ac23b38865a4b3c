package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MessageLayoutBinding secureReceivedMessageLayout;

    public LayoutBinding(@NonNull LinearLayout linearLayout, @NonNull MessageLayoutBinding binding) {
        this.rootLayout = linearLayout;
        this.secureReceivedMessageLayout = binding;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
