package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/** The result of a multimedia message sent to one recipient: its file transfer. */
public class SendResult extends SingleSendResult {
    public final FileTransferInfo transferInfo;

    public SendResult(FileTransferInfo transferInfo) {
        super(transferInfo);
        this.transferInfo = transferInfo;
    }
}
