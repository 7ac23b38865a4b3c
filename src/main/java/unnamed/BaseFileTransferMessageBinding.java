/*
 * Holds the views of one file transfer message row and the view model bound to it. A caller finds
 * each view in the inflated layout and passes them all to the constructor, which keeps them in
 * final fields. The view model starts out null and is set through setViewModel, which a subclass
 * implements to apply it to the views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.ixvano.android.msg.components.OverlayImageView;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

/**
 * Base binding of the file transfer message layout: holds its views and the bound
 * {@link ChatFileTransferItemViewModel}, whose style the generated subclass applies to the message
 * text.
 */
public abstract class BaseFileTransferMessageBinding extends ViewDataBinding {
    /**
     * These view references are final, so each binding stays tied to the single layout whose views
     * it was built with.
     */
    @NonNull
    public final ImageView btFileTransferAccept;
    @NonNull
    public final ImageView btFileTransferCancel;
    @NonNull
    public final ImageView btFileTransferResume;
    @NonNull
    public final ImageView ivBroadcastInfo;
    @NonNull
    public final OverlayImageView ivFileTransferPreview;
    @NonNull
    public final ChatMessageBalloonView llMessageWrapper;
    @NonNull
    public final ProgressWheel pbFtProgressbar;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FontTextView tvMessage;
    @NonNull
    public final FontTextView tvFilename;
    @NonNull
    public final FontTextView tvMessageReadStatus;
    /**
     * This field is an ImageView and the next one a WMCLottieView, even though both carry the tv
     * prefix of the text views.
     */
    @NonNull
    public final ImageView tvMessageSimCardInfo;
    @NonNull
    public final WMCLottieView tvMessageStatus;
    @NonNull
    public final FontTextView tvMessageTime;

    /**
     * It starts as null, since Java gives reference fields that default, and stays null until a
     * view model is bound.
     */
    @Bindable
    public ChatFileTransferItemViewModel viewModel;

    /**
     * The views must come in this exact parameter order, because several of them share a type and
     * a swapped argument would still compile while binding the wrong view.
     */
    public BaseFileTransferMessageBinding(Object bindingComponent, View root, ImageView btFileTransferAccept, ImageView btFileTransferCancel, ImageView btFileTransferResume, ImageView ivBroadcastInfo, OverlayImageView ivFileTransferPreview, ChatMessageBalloonView llMessageWrapper, ProgressWheel pbFtProgressbar, RelativeLayout rootLayout, FontTextView tvMessage, FontTextView tvFilename, FontTextView tvMessageReadStatus, ImageView tvMessageSimCardInfo, WMCLottieView tvMessageStatus, FontTextView tvMessageTime) {
        // The 0 tells ViewDataBinding that this base class tracks no observable local fields.
        super(bindingComponent, root, 0);
        this.btFileTransferAccept = btFileTransferAccept;
        this.btFileTransferCancel = btFileTransferCancel;
        this.btFileTransferResume = btFileTransferResume;
        this.ivBroadcastInfo = ivBroadcastInfo;
        this.ivFileTransferPreview = ivFileTransferPreview;
        this.llMessageWrapper = llMessageWrapper;
        this.pbFtProgressbar = pbFtProgressbar;
        this.rootLayout = rootLayout;
        this.tvMessage = tvMessage;
        this.tvFilename = tvFilename;
        this.tvMessageReadStatus = tvMessageReadStatus;
        this.tvMessageSimCardInfo = tvMessageSimCardInfo;
        this.tvMessageStatus = tvMessageStatus;
        this.tvMessageTime = tvMessageTime;
    }

    /** Binds the view model whose text style the message text takes. */
    public abstract void setViewModel(@Nullable ChatFileTransferItemViewModel viewModel);
}
