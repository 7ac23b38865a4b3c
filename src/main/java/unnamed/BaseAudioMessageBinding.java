/*
 * Keeps the views of an audio message row (player controls, seek bar, time, transfer progress,
 * status) as public final fields. The constructor assigns each field once, and code that updates
 * the row uses the fields directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

/**
 * Base binding of the audio message layout: holds the layout's views, in the alphabetical order of
 * their ids, as the generated subclass passes them.
 */
public abstract class BaseAudioMessageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btFileTransferCancel;
    @NonNull
    public final ImageView btFileTransferResume;
    @NonNull
    public final ImageView ivPlayPauseAudio;
    @NonNull
    public final ChatMessageBalloonView llMessageWrapper;
    @NonNull
    public final ProgressWheel pbFtProgressbar;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final SeekBar sbAudioPlayerSeekbar;
    @NonNull
    public final FontTextView tvAudioPlayerTime;
    /**
     * This field is an ImageView despite its tv prefix, and tvMessageStatus is a Lottie animation
     * view rather than a text view.
     */
    @NonNull
    public final ImageView tvMessageSimCardInfo;
    @NonNull
    public final WMCLottieView tvMessageStatus;
    @NonNull
    public final FontTextView tvMessageTime;

    /**
     * Eleven views follow the binding component and root. Four are ImageViews and two are
     * FontTextViews, so swapping two arguments of the same type compiles silently and binds the
     * wrong views.
     */
    public BaseAudioMessageBinding(Object bindingComponent, View root, ImageView btFileTransferCancel, ImageView btFileTransferResume, ImageView ivPlayPauseAudio, ChatMessageBalloonView llMessageWrapper, ProgressWheel pbFtProgressbar, RelativeLayout rootLayout, SeekBar sbAudioPlayerSeekbar, FontTextView tvAudioPlayerTime, ImageView tvMessageSimCardInfo, WMCLottieView tvMessageStatus, FontTextView tvMessageTime) {
        // Passing zero observable local fields means this binding watches no variables. The views
        // are stored without any null check, whatever @NonNull declares.
        super(bindingComponent, root, 0);
        this.btFileTransferCancel = btFileTransferCancel;
        this.btFileTransferResume = btFileTransferResume;
        this.ivPlayPauseAudio = ivPlayPauseAudio;
        this.llMessageWrapper = llMessageWrapper;
        this.pbFtProgressbar = pbFtProgressbar;
        this.rootLayout = rootLayout;
        this.sbAudioPlayerSeekbar = sbAudioPlayerSeekbar;
        this.tvAudioPlayerTime = tvAudioPlayerTime;
        this.tvMessageSimCardInfo = tvMessageSimCardInfo;
        this.tvMessageStatus = tvMessageStatus;
        this.tvMessageTime = tvMessageTime;
    }
}
