package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder on the serving side of a remote callback interface, registered under the interface's
 * descriptor so local callers get it back directly.
 */
public abstract class Stub extends Binder implements IInterface {

    protected Stub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
