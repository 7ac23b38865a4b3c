/*
 * Data binding for the audio message layout that binds no variables: it holds a static table from
 * layout view ids to indexes and one dirty flag. invalidateAll sets the flag and asks for a
 * rebind, hasPendingBindings reports whether it is set, and executeBindings only clears it, since
 * there are no expressions to evaluate.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

public final class AudioMessageBinding extends BaseAudioMessageBinding {
    /**
     * Maps each view id of the layout to an index from 1 to 10; filled once by the static block
     * below.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Nonzero while a rebind is pending; each access in this class holds this object's lock.
     */
    public long dirtyFlags;

    static {
        VIEW_IDS.put(R.id.ll_message_wrapper, 1);
        VIEW_IDS.put(R.id.iv_play_pause_audio, 2);
        VIEW_IDS.put(R.id.sb_audio_player_seekbar, 3);
        VIEW_IDS.put(R.id.tv_audio_player_time, 4);
        VIEW_IDS.put(R.id.bt_file_transfer_cancel, 5);
        VIEW_IDS.put(R.id.pb_ft_progressbar, 6);
        VIEW_IDS.put(R.id.bt_file_transfer_resume, 7);
        VIEW_IDS.put(R.id.tv_message_time, 8);
        VIEW_IDS.put(R.id.tv_message_sim_card_info, 9);
        VIEW_IDS.put(R.id.tv_message_status, 10);
    }

    public AudioMessageBinding(Object obj, View view, ImageView imageView, ImageView imageView2, ImageView imageView3, ChatMessageBalloonView chatMessageBalloonView, ProgressWheel progressWheel, RelativeLayout relativeLayout, SeekBar seekBar, FontTextView fontTextView, ImageView imageView4, WMCLottieView wMCLottieView, FontTextView fontTextView2) {
        super(obj, view, imageView, imageView2, imageView3, chatMessageBalloonView, progressWheel, relativeLayout, seekBar, fontTextView, imageView4, wMCLottieView, fontTextView2);
    }

    /**
     * Accepts any variable id and value without storing them and reports the variable as handled.
     */
    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Requested after the lock is released, so the rebind is not started while holding this
        // object's monitor.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No observable fields are tracked, so a field change never marks this binding dirty.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
