package unnamed;

import com.dortatra.wcl.api.ConversationAPI;

/**
 * Follows the changes of the file transfers of the conversations, from the time the engine is
 * up (it also listens to the control manager).
 */
public interface FileTransferChangeListener extends ConversationAPI.EventFileTransferChangedCallback {
}
