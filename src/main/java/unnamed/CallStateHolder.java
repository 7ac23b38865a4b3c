package unnamed;

import com.dortatra.wcl.api.GenericFileTransferAPI;

/**
 * Follows the state of the file transferred during a call (for example the picture of an enriched
 * call), told each of its changes.
 */
public interface CallStateHolder extends GenericFileTransferAPI.StateChangedCallback {
}
