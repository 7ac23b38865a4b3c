/*
 * Callback invoked with a non-null result once an operation completes.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface OperationCompleteListener {
    void onOperationComplete(@NonNull OperationResult result);
}
