package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * An object handed across a binder as an opaque handle: the remote side only passes it back.
 */
public interface RemoteObject extends IObjectWrapper {

    /** Interface descriptor of object handles. */
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    /**
     * Local side of a handle.
     */
    abstract class Stub extends Binder implements RemoteObject {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The handle behind {@code binder}: the local object when it lives in this process, else a
         * proxy for the remote one; null for a null binder.
         */
        public static RemoteObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteObject) {
                return (RemoteObject) local;
            }
            return new Proxy(binder);
        }

        /** Client side of a remote handle. */
        static final class Proxy extends BaseBinderProxy implements RemoteObject {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
