package unnamed;

import android.graphics.drawable.Drawable;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Deferred task whose type code decides how target and payload are cast and which action runs.
 * Codes 0 to 4, in order, refresh a chat list row, set a camera preview image, deliver changed
 * entries to chat list listeners, set a group chat toolbar logo, or set a media preview's entries.
 * Any other code updates a vCard photo. Callers must pair each code with matching object types,
 * since a mismatch throws ClassCastException.
 */
public final class SwitchRunnable4 implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public SwitchRunnable4(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                ChatListFragment chatListFragment = (ChatListFragment) target;
                int startIndex = chatListFragment.recyclerView.getFirstVisiblePosition();
                // The end is one past the last visible position: visible rows 3 to 7 give the
                // range 3 to 8. Only a found index, zero or more, is refreshed.
                int endIndex = chatListFragment.recyclerView.getLastVisiblePosition() + 1;
                int index = chatListFragment.adapter.findItemPosition(startIndex, endIndex, (URI)payload);
                if (index >= 0){
                    chatListFragment.adapter.refreshItem(index);
                }
                break;
            case 1:
                CameraPreviewFragment cameraPreviewFragment = (CameraPreviewFragment) target;
                // When the fragment is gone, only a warning is logged and the preview is left
                // untouched.
                if (!ActivityStateChecker.isAvailable(cameraPreviewFragment)){
                    AppLog.warn(cameraPreviewFragment.tag, "onActivityCreated.post",
                            "Fragment is not available anymore!");
                }else {
                    String path = (String) payload;
                    AppLog.debug(cameraPreviewFragment.tag, "onActivityCreated.post",
                            "Set image! Path=" + path);
                    cameraPreviewFragment.setPreviewImage(((FileServiceImpl) FileManagerProvider.getInstance()).resolvePath(path), null);
                }
                break;
            case 2:
                List callbacks = (List) target;
                AppLog.debug("ChatListManagerImpl", "sendEntriesChangedEvent.runnable",
                        "Sending sendEntriesChangedEvent. size="+callbacks.size());
                // Here target is the list of changed entries, passed unchanged to every listener
                // in the payload's holder.
                for(ChatListCallback cb : ((ConversationListenerHolder)payload).listeners){
                    cb.onEntriesChanged(callbacks);
                }
                break;
            case 3:
                GroupChatFragment groupChatFragment = (GroupChatFragment) target;

                Drawable drawable = (Drawable)payload;
                groupChatFragment.toolbar.setLogo(drawable);
                break;
            case 4:
                MediaExchangePreviewFragment mediaExchangePreviewFragment = (MediaExchangePreviewFragment) target;
                mediaExchangePreviewFragment.setEntriesAdapter((List) payload);
                break;
            default:
                VcardInfoFragment vcardInfoFragment = (VcardInfoFragment) target;

                ContactPhoto contactPhoto = (ContactPhoto)payload;
                // A null photo clears the image by passing null.
                vcardInfoFragment.setPhoto(contactPhoto != null ? contactPhoto.bitmap : null);
                break;
        }
    }
}
