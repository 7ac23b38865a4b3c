package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/** The result of a multimedia message sent to one recipient: its file transfer. */
public class SendResult {
    public final FileTransferInfo transferInfo;

    public SendResult(FileTransferInfo transferInfo) {
        this.transferInfo = transferInfo;
    }
}
