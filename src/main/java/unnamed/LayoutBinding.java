/*
 * View binding whose root is a LinearLayout holding one nested message layout binding, and getRoot
 * returns that root. The two static helpers pass their nullable context and group unchanged to
 * GroupChatTitle.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MessageLayoutBinding secureReceivedMessageLayout;

    /**
     * Both views are stored as given, so the caller must supply non-null, already inflated views.
     */
    public LayoutBinding(@NonNull LinearLayout linearLayout, @NonNull MessageLayoutBinding binding) {
        this.rootLayout = linearLayout;
        this.secureReceivedMessageLayout = binding;
    }

    /** The title of a group chat screen; see {@link GroupChatTitle#getTitle}. */
    @NonNull
    public static CharSequence getTitle(@Nullable android.content.Context context, @Nullable CallGroup group) {
        return GroupChatTitle.getTitle(context, group);
    }

    /** The subtitle of a group chat screen; see {@link GroupChatTitle#getSubtitle}. */
    @NonNull
    public static CharSequence getSubtitle(@Nullable android.content.Context context, @Nullable CallGroup group) {
        return GroupChatTitle.getSubtitle(context, group);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
