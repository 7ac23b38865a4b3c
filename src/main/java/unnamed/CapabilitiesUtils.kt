package unnamed

import com.dortatra.wcl.Capabilities

object CapabilitiesUtils {
    /** The peer's capabilities as a line for the log: address, status and the features it has. */
    @JvmStatic
    fun toLogString(capabilities: Capabilities?): String {
        if (capabilities == null) return "capabilities=null"
        return "uri=" + capabilities.uri + " status=" + capabilities.status +
            " features=" + capabilities.features?.filterValues { it }?.keys
    }
}
