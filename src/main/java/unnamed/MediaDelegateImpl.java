package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.io.File;
import java.net.URLConnection;

/**
 * The media delegate of a chat: sends each file to the chat's peer through the messaging engine
 * and tells the screen of the transfer started. While a send is handed off,
 * {@link FileTransferUtils#isSending()} is set so that the screen waits for it.
 */
public class MediaDelegateImpl implements MediaDelegate {

    @Nullable
    public final URI peer;
    @Nullable
    public final ChatListener listener;

    public MediaDelegateImpl(@Nullable URI peer, @Nullable ChatListener listener) {
        this.peer = peer;
        this.listener = listener;
    }

    @Nullable
    @Override
    public URI getPeer() {
        return peer;
    }

    @Override
    public void sendFile(@NonNull String path, @Nullable String fileName) {
        String name = fileName != null ? fileName : new File(path).getName();
        String mime = URLConnection.guessContentTypeFromName(name);
        FileTransferUtils.setSending(true);
        try {
            COMLibApp.comLibInstance().apis().conversation().sendFile(this::onFileSent, peer, path,
                    new MediaType(mime != null ? mime : "application/octet-stream"), name);
        } finally {
            FileTransferUtils.setSending(false);
        }
    }

    /** The transfer of a file sent was started. */
    protected void onFileSent(@Nullable FileTransferInfo info) {
        ChatListener l = listener;
        if (info != null && l != null) {
            l.onFileTransferAdded(info);
        }
    }
}
