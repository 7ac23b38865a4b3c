package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;

/** The result of a file sent to one recipient: its file transfer, when one was started. */
public class SingleSendResult {
    @Nullable
    public final FileTransferInfo fileTransferInfo;

    public SingleSendResult(@Nullable FileTransferInfo fileTransferInfo) {
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public String toString() {
        return "SingleSendResult(fileTransferInfo=" + fileTransferInfo + ")";
    }
}
