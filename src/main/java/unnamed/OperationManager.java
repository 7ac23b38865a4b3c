package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the sticker operations that run, one at a time per package: an operation is running from
 * its start until it finishes (or fails).
 */
public final class OperationManager implements StickerOperation.OperationListener {

    private static final String TAG = "OperationManager";

    private final Map<String, StickerOperation> running = new ConcurrentHashMap<>();

    @Override
    public void onOperationStarted(StickerOperation operation) {
        running.put(operation.getPackageName(), operation);
        AppLog.debug(TAG, "onOperationStarted", "package: " + operation.getPackageName()
                + "; type: " + operation.getOperationType());
    }

    @Override
    public void onOperationFinished(StickerOperation operation) {
        running.remove(operation.getPackageName(), operation);
        AppLog.debug(TAG, "onOperationFinished", "package: " + operation.getPackageName()
                + "; type: " + operation.getOperationType());
    }
}
