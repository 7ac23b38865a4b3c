package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.font.FontTextView;

/**
 * Base binding of the separator row of the message list (unread messages marker, call timestamp),
 * holding its views in the alphabetical order of their ids.
 */
public abstract class BaseMessageSeparatorBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final LinearLayout llMessageWrapper;
    @NonNull
    public final FontTextView tvCallTimestamp;
    @NonNull
    public final FontTextView tvUnreadMessagesSeparatorMessage;

    public BaseMessageSeparatorBinding(Object bindingComponent, View root, FrameLayout rootLayout, LinearLayout llMessageWrapper, FontTextView tvCallTimestamp, FontTextView tvUnreadMessagesSeparatorMessage) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.llMessageWrapper = llMessageWrapper;
        this.tvCallTimestamp = tvCallTimestamp;
        this.tvUnreadMessagesSeparatorMessage = tvUnreadMessagesSeparatorMessage;
    }
}
