/*
 * Runs one of seven small UI actions, chosen by taskType, against a target whose class depends on
 * that type. Each case casts target without a check, so callers must pair the type and the target
 * correctly. Types 0 to 5 reload a contact cache, schedule a scan, mark share content ready, leave
 * a chatbot chat for the app home screen, apply loaded chatbots, and refresh the group MMS mute
 * icon. Any other type updates the notification state.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.dortatra.wcl.URI;

public final class TaskRunnable7 implements Runnable  {
  public final int taskType;
  public final Object target;
  public TaskRunnable7(Object object, int type) {
    this.taskType = type;
    this.target = object;
  }

  @Override
  public final void run() {
    switch (this.taskType) {
      case 0: {
        var contactCache = (ContactCacheProvider) this.target;
        contactCache.reload();
        return;
      }
      case 1: {
        BaseScanFragment baseScanFragment = (BaseScanFragment) this.target;
        // Posts scanRunnable again, one second later, on the fragment's handler.
        baseScanFragment.handler.postDelayed(baseScanFragment.scanRunnable, 1000L);
        return;
      }
      case 2: {
        var callContentShareFragment = (CallsContentShareFragment) this.target;
        // The flag is set before updateContent so that call sees the content as ready.
        callContentShareFragment.contentReady = true;
        callContentShareFragment.updateContent();
        return;
      }
      case 3: {
        var chatbotChatFragment = (ChatbotChatFragment) this.target;
        FragmentActivity activity = chatbotChatFragment.getActivity();
        if (activity == null) {
          Logger2.error(chatbotChatFragment.tag, "onChatbotDownloadFailed.runOnUiThread", "Invalid activity, unable to delete chatbot thread.");
        } else {
          AppBackupProvider.getInstance();
          // Starts the home screen and then finishes the current activity.
          activity.startActivity(IntentCreator.createGoAppHomeIntent(activity));
          activity.finish();
        }
        return;
      }
      case 4: {
        var chatbotsCache = (FilterChatListController) this.target;
        // The pending chatbots are applied only once the controller is ready and chatbots is
        // non-null; otherwise this run does nothing.
        if (chatbotsCache.isReady && chatbotsCache.chatbots != null) {
          Logger2.debug("FilterChatListController", "onChatbotsLoaded.runnable", "Chatbots cache loaded");
          chatbotsCache.applyChatbots(chatbotsCache.pending);
          chatbotsCache.refreshList();
        }
        return;
      }
      case 5: {
        GroupMmsChatFragment groupMmsChatFragment = (GroupMmsChatFragment) this.target;
        CustomToolbar customToolbar = groupMmsChatFragment.toolbar;
        var settingsChat = ChatManagers.get();
        URI uri = groupMmsChatFragment.getConversationUri();
        // Shows the theme's muted icon when the conversation is muted; 0 clears the drawable.
        final int drawable = ((ChatManagerImpl) settingsChat).isMuted(uri) ? ThemeResolver.INSTANCE.resolveResourceId(R.attr.toolbarThreadMutedIcon) : 0;
        customToolbar.setDrawable(drawable, true);
        return;
      }
      default: {
        NotificationController notificationController = (NotificationController) this.target;
        // The notification change is announced only when updateState(false) returns true.
        if (notificationController.updateState(false)) {
          notificationController.notifyNotificationChanged();
        }
      }
    }
  }
}
