/*
 * Holds the views of an audio file transfer message row as public final fields, so the code that
 * binds a message reaches each view directly without looking it up. A subclass passes all the
 * views through the single constructor, which stores each one unchanged.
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
 * Base binding of the layout of an audio file transfer message: its player (play/pause, seek bar,
 * time), the transfer's buttons, progress and size, and the message's info views.
 */
public abstract class BaseAudioFileTransferBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btFileTransferAccept;
    @NonNull
    public final ImageView btFileTransferCancel;
    @NonNull
    public final ImageView btFileTransferResume;
    @NonNull
    public final ImageView ivBroadcastInfo;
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
    @NonNull
    public final FontTextView tvFileTransferFileSize;
    @NonNull
    public final FontTextView tvFileTransferMessage;
    @NonNull
    public final FontTextView tvMessageReadStatus;
    /**
     * This field has a tv prefix but is an ImageView, and tvMessageStatus below is a Lottie
     * animation view. Code that updates the row must not treat either of them as a text view.
     */
    @NonNull
    public final ImageView tvMessageSimCardInfo;
    @NonNull
    public final WMCLottieView tvMessageStatus;
    @NonNull
    public final FontTextView tvMessageTime;

    /**
     * The arguments are positional, and several share a type: six are ImageViews and five are
     * FontTextViews. A caller that swaps two views of the same type still compiles but binds the
     * wrong view, so keep the argument order equal to the field order.
     */
    public BaseAudioFileTransferBinding(Object bindingComponent, View root, ImageView btFileTransferAccept, ImageView btFileTransferCancel, ImageView btFileTransferResume, ImageView ivBroadcastInfo, ImageView ivPlayPauseAudio, ChatMessageBalloonView llMessageWrapper, ProgressWheel pbFtProgressbar, RelativeLayout rootLayout, SeekBar sbAudioPlayerSeekbar, FontTextView tvAudioPlayerTime, FontTextView tvFileTransferFileSize, FontTextView tvFileTransferMessage, FontTextView tvMessageReadStatus, ImageView tvMessageSimCardInfo, WMCLottieView tvMessageStatus, FontTextView tvMessageTime) {
        // The 0 is the number of observable local fields, so this binding observes no variables.
        // Nothing here checks the views for null, so the @NonNull fields depend on the caller
        // passing real views.
        super(bindingComponent, root, 0);
        this.btFileTransferAccept = btFileTransferAccept;
        this.btFileTransferCancel = btFileTransferCancel;
        this.btFileTransferResume = btFileTransferResume;
        this.ivBroadcastInfo = ivBroadcastInfo;
        this.ivPlayPauseAudio = ivPlayPauseAudio;
        this.llMessageWrapper = llMessageWrapper;
        this.pbFtProgressbar = pbFtProgressbar;
        this.rootLayout = rootLayout;
        this.sbAudioPlayerSeekbar = sbAudioPlayerSeekbar;
        this.tvAudioPlayerTime = tvAudioPlayerTime;
        this.tvFileTransferFileSize = tvFileTransferFileSize;
        this.tvFileTransferMessage = tvFileTransferMessage;
        this.tvMessageReadStatus = tvMessageReadStatus;
        this.tvMessageSimCardInfo = tvMessageSimCardInfo;
        this.tvMessageStatus = tvMessageStatus;
        this.tvMessageTime = tvMessageTime;
    }
}
