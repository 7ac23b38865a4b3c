/*
 * Abstract data binding for a chat message layout, holding final references to its views:
 * containers, the balloon, text fields, images, an animation view and the binding of an included
 * layout. The constructor assigns each view from a positional argument, and that order differs
 * from the field order, so callers must follow the constructor's order.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

public abstract class ChatMessageBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ChatMessageBalloonView balloonView;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final FontTextView timeText;
    @NonNull
    public final FontTextView statusText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final WMCLottieView animationView;
    @NonNull
    public final ImageView iconView;
    /**
     * Binding of an included layout, received from the constructor rather than looked up here.
     */
    @NonNull
    public final IncludedMessageBinding includedBinding;

    public ChatMessageBinding(Object obj, View view, ImageView imageView, LinearLayout linearLayout, RelativeLayout relativeLayout, LinearLayout linearLayout2, ChatMessageBalloonView chatMessageBalloonView, RelativeLayout relativeLayout2, IncludedMessageBinding includedBinding, FontTextView fontTextView, FontTextView fontTextView2, ImageView imageView2, WMCLottieView wMCLottieView, FontTextView fontTextView3, FontTextView fontTextView4) {
        // The third argument is the number of local fields the base class can observe; one slot is
        // reserved.
        super(obj, view, 1);
        // Argument order: the first image is previewImage and the second iconView; the four text
        // views become title, subtitle, time and status in that order.
        this.previewImage = imageView;
        this.bodyLayout = linearLayout;
        this.contentLayout = relativeLayout;
        this.footerLayout = linearLayout2;
        this.balloonView = chatMessageBalloonView;
        this.containerLayout = relativeLayout2;
        this.includedBinding = includedBinding;
        this.titleText = fontTextView;
        this.subtitleText = fontTextView2;
        this.iconView = imageView2;
        this.animationView = wMCLottieView;
        this.timeText = fontTextView3;
        this.statusText = fontTextView4;
    }
}
