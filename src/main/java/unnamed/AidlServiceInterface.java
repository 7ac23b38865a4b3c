package unnamed;

import android.os.IInterface;

/**
 * Binder interface of an AIDL service
 */
public interface AidlServiceInterface extends IInterface {
}
