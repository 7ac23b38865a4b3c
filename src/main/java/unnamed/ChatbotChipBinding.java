/*
 * Data-binding holder for a layout that exposes one ChatbotChipView; the view is passed in and
 * kept as chipView, with zero local bound fields.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.chatbots.components.ChatbotChipView;

public abstract class ChatbotChipBinding extends ViewDataBinding {
   @NonNull
   public final ChatbotChipView chipView;

   public ChatbotChipBinding(Object component, View view, ChatbotChipView chipView) {
      super(component, view, 0);
      this.chipView = chipView;
   }
}
