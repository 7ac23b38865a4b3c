/*
 * Wraps an IBinder and a string, passing both unchanged to BaseBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BaseBinderProxy implements AidlServiceInterface {
    public BinderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
