package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The same opaque object handle as {@link RemoteObject}, under the name session services return.
 */
public interface RemoteObjectWrapper extends RemoteObject {

    /**
     * Local side of a handle.
     */
    abstract class Stub extends RemoteObject.Stub implements RemoteObjectWrapper {

        /** Same as {@link RemoteObject.Stub#asInterface(IBinder)}. */
        public static RemoteObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteObjectWrapper) {
                return (RemoteObjectWrapper) local;
            }
            return new Proxy(binder);
        }

        /** Client side of a remote handle. */
        static final class Proxy extends BaseBinderProxy implements RemoteObjectWrapper {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
