package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.components.CustomWebView;

/**
 * Data binding of a layout that holds a single web view ({@code R.id.webview}).
 */
public abstract class BaseWebViewBinding extends ViewDataBinding {

    /** The layout's web view. */
    @NonNull
    public final CustomWebView webview;

    public BaseWebViewBinding(Object bindingComponent, View root, CustomWebView webview) {
        super(bindingComponent, root, 0);
        this.webview = webview;
    }
}
