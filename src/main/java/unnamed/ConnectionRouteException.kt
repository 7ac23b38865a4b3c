package unnamed

import java.io.IOException

/**
 * Signals a route has failed to connect.
 *
 * It keeps a reference to the first connect exception in firstConnectException
 * and to the latest one in lastConnectException.
 */

class ConnectionRouteException(@JvmField val firstConnectException: IOException)
    : RuntimeException(firstConnectException) {
    /**
     * Starts out equal to the first exception; callers replace it as later attempts fail. The
     * cause always stays the first one.
     */
    @JvmField var lastConnectException: IOException = firstConnectException

}
