package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a remote AIDL service: holds the remote binder and the interface descriptor that
 * the calls to it are written with.
 */
public class BaseBinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BaseBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
