/*
 * Touch handler for a web-content message body. When a finger lifts, it opens WebviewActivity on
 * the body's stored file with JavaScript disabled, network loads blocked and text copy enabled.
 * Other touch actions are consumed without any effect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WebviewActivity;

public final class WebPreviewTouchListener implements View.OnTouchListener {
   public final WebBodyBinder owner;

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      BaseBodyBinder binder = this.owner;
      boolean handled = true;
      // Every event other than ACTION_UP returns true, so down and move events are consumed too;
      // only a missing context returns false.
      if (event.getAction() == MotionEvent.ACTION_UP) {
         Fragment fragment = binder.fragment;
         Context context = ChatPeerUtils.resolveContext(fragment, v);
         if (context == null) {
            AppLog.warn(binder.tag, "bindView.setOnTouchListener", "Invalid context!");
            handled = false;
         } else {
            AppBackupProvider.getIntentCreator();
            MessageBodyPart body = binder.body;
            String filePath = body.filePath;
            Intent intent = new Intent(context, WebviewActivity.class);
            // The file path, charset and encoding come from the bound body, so the viewer reads
            // the file with the body's own encoding details.
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE", R.string.chat_mms_web_preview_title_me);
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_ENABLE_JAVASCRIPT", false);
            intent.putExtra("com.ixvano.android.msg.intent.extra.FILE_PATH", filePath);
            intent.putExtra("com.ixvano.android.msg.intent.extra.FILE_CHARSET", body.charset);
            intent.putExtra("com.ixvano.android.msg.intent.extra.FILE_ENCODING", body.encoding);
            intent.putExtra("com.ixvano.android.msg.intent.extra.ENABLE_BLOCK_NETWORK_LOADS", true);
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENABLE_COPY_TEXT", true);
            // FLAG_ACTIVITY_NEW_TASK lets the start work from any context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
         }
      }

      return handled;
   }

   public WebPreviewTouchListener(WebBodyBinder owner) {
      this.owner = owner;
   }
}
