package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of a single message layout nested in another layout.
 */
public final class MessageLayoutBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    public MessageLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
