/*
 * Data binding for a file transfer chat message. A static table maps layout view ids to binding
 * slots. The public constructor collects the views into a 17-slot array, and the private
 * constructor casts those slots into the parent binding's view fields. Binding state is one
 * pending flag: invalidateAll sets it and executeBindings clears it. The binding declares no
 * variables or observed fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieView;
import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

/**
 * <p>Binding that holds references to the views of a file transfer chat message.
 */
public final class ChatMessageFileTransferBinding extends BaseAudioFileTransferBinding {

   /**
    * Index 0 is not in this table. The private constructor reads that slot as the root
    * RelativeLayout.
    */
   @Nullable
   public static final SparseIntArray viewIdMap = new SparseIntArray();

   /**
    * Any non-zero value means bindings are pending. The constructor sets it to 1 through
    * invalidateAll.
    */
   public long pendingFlags = -1L;

   static {
      viewIdMap.put(R.id.ll_message_wrapper, 1);
      viewIdMap.put(R.id.iv_play_pause_audio, 2);
      viewIdMap.put(R.id.tv_file_transfer_file_size, 3);
      viewIdMap.put(R.id.sb_audio_player_seekbar, 4);
      viewIdMap.put(R.id.tv_audio_player_time, 5);
      viewIdMap.put(R.id.bt_file_transfer_accept, 6);
      viewIdMap.put(R.id.bt_file_transfer_cancel, 7);
      viewIdMap.put(R.id.pb_ft_progressbar, 8);
      viewIdMap.put(R.id.bt_file_transfer_resume, 9);
      viewIdMap.put(R.id.ll_message_info_container, 10);
      viewIdMap.put(R.id.tv_file_transfer_message, 11);
      viewIdMap.put(R.id.tv_message_time, 12);
      viewIdMap.put(R.id.tv_message_sim_card_info, 13);
      viewIdMap.put(R.id.tv_message_status, 14);
      viewIdMap.put(R.id.iv_broadcast_info, 15);
      viewIdMap.put(R.id.tv_message_read_status, 16);
   }

    public ChatMessageFileTransferBinding(@NonNull View view, @Nullable DataBindingComponent component) {
      // 17 is the slot count: index 0 plus the 16 ids mapped above.
      this(component, view, ViewDataBinding.mapBindings(component, view, 17, null, viewIdMap));
    }

    /**
     * The cast order must match the parameter order of BaseAudioFileTransferBinding, not the index
     * order.
     */
    private ChatMessageFileTransferBinding(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view,
            (ImageView) bindings[6], (ImageView) bindings[7],
            (ImageView) bindings[9], (ImageView) bindings[15],
            (ImageView) bindings[2], (ChatMessageBalloonView) bindings[1],
            (ProgressWheel) bindings[8], (RelativeLayout) bindings[0],
            (SeekBar) bindings[4], (FontTextView) bindings[5],
            (FontTextView) bindings[3], (FontTextView) bindings[11],
            (FontTextView) bindings[16], (ImageView) bindings[13],
            (WMCLottieView) bindings[14], (FontTextView) bindings[12]);
       LinearLayout infoContainer = (LinearLayout) bindings[10];
       // Clears the root's own tag, then tags the view with this binding so the binding can be
       // looked up from the view later.
       this.rootLayout.setTag(null);
       this.setRootTag(view);
        // Marks bindings pending and requests a rebind as soon as construction ends.
        this.invalidateAll();
    }

   @Override
   public final void executeBindings() {
      // No view values are set. Executing only clears the pending flag under the lock.
      synchronized (this) {
          this.pendingFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      // Synchronized so that this read agrees with writes made by invalidateAll and
      // executeBindings on other threads.
      synchronized (this) {
         return this.pendingFlags != 0L;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
          this.pendingFlags = 1L;
      }

      // Called after the lock is released. The rebind it schedules runs executeBindings, which
      // takes the same lock.
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int fieldId, Object object, int value) {
      // Returning false reports that no observed field changed.
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object value) {
      // Reports any variable id as accepted, although nothing is stored.
      return true;
   }
}
