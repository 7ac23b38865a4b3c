package unnamed

import android.os.RemoteException

/** A call to a remote service (such as the maps service) failed; [cause] is the remote failure. */
class RemoteCallException(cause: RemoteException) : RuntimeException(cause)
