/*
 * Runnable that registers a message body part with the history loader, then requests the history
 * entry for the file transfer by its id and history timestamp, reporting to the callback.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;

public final class HistoryUpdateTask implements Runnable {
   public final MessageHistoryLoader controller;
   public final MessageBodyPart item;
   public final FileTransferInfo transferInfo;
   public final HistoryCallback callback;

   public HistoryUpdateTask(MessageHistoryLoader controller, MessageBodyPart item, FileTransferInfo transferInfo, HistoryCallback callback) {
      this.controller = controller;
      this.item = item;
      this.transferInfo = transferInfo;
      this.callback = callback;
   }

   @Override
   public final void run() {
      MessageHistoryLoader manager = this.controller;
      manager.addBodyPart(this.item);
      FileTransferInfo transferInfo = this.transferInfo;
      // The body part is added before the entry load is requested.
      manager.loadEntry(new HistoryID(2, transferInfo.getId()), transferInfo.getHistoryTimestamp(), this.callback, true);
   }
}
