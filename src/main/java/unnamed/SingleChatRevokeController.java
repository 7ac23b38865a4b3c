package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

/**
 * Keeps what the user chose to do with the undelivered messages of a one-to-one chat with
 * {@link #contactUri} ({@link RevokeController}): the choices saved with the screen's state
 * ("revoke.type.option", "revoke.file.type.option"), otherwise the ones the user asked to keep
 * ("revocation_type_option", "revoke_file_type_option"), otherwise ask each time.
 */
public class SingleChatRevokeController extends RevokeController {

    static final String PREF_MESSAGE_OPTION = "revocation_type_option";
    static final String PREF_FILE_OPTION = "revoke_file_type_option";

    public final URI contactUri;
    public final SingleChatFragment fragment;

    public SingleChatRevokeController(URI contactUri, Bundle arguments, SingleChatFragment fragment) {
        this.contactUri = contactUri;
        this.fragment = fragment;
        PreferenceStore store = PreferenceStore.getInstance(false);
        revokeTypeOption = store.getInt(PREF_MESSAGE_OPTION, OPTION_ASK);
        fileRevokeTypeOption = store.getInt(PREF_FILE_OPTION, OPTION_ASK);
        if (arguments != null) {
            revokeTypeOption = arguments.getInt("revoke.type.option", revokeTypeOption);
            fileRevokeTypeOption = arguments.getInt("revoke.file.type.option", fileRevokeTypeOption);
        }
    }
}
