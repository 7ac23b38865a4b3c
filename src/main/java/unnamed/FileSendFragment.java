package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen that previews a file before it is sent: its send action
 * ({@link SwitchActionClickListener}, action 0) sends the file at {@link #getFilePath()}.
 */
public abstract class FileSendFragment extends WmcBaseFragment {

    /** The path of the file to send; null or empty when there is none. */
    @Nullable
    public abstract String getFilePath();

    /** Sends the file at {@code filePath}. */
    public abstract void sendFile(@NonNull String filePath);
}
