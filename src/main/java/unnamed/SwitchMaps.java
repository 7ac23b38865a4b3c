package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Maps the state of a shared image's transfer to the case that decides what of the image can be
 * shown: 1 to 4 for the states in which the image file itself is there (transferred, being sent,
 * connecting, waiting to resume); every other state stays 0, where only the thumbnail is.
 */
public final class SwitchMaps {

    public static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State;

    static {
        int[] states = new int[FileTransferInfo.State.values().length];
        states[FileTransferInfo.State.FT_STATE_TRANSFERRED.ordinal()] = 1;
        states[FileTransferInfo.State.FT_STATE_SENDING.ordinal()] = 2;
        states[FileTransferInfo.State.FT_STATE_CONNECTING.ordinal()] = 3;
        states[FileTransferInfo.State.FT_STATE_PENDING_RESUME.ordinal()] = 4;
        $SwitchMap$com$wit$wcl$FileTransferInfo$State = states;
    }

    private SwitchMaps() {
    }
}
