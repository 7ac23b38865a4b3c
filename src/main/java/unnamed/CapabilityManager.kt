package unnamed

import com.ixvano.android.msg.capabilities.CapabilitiesManager

/**
 * [CapabilitiesManager] under the name its implementations (see [BaseCapabilitiesManager]) and
 * some callers use; the same interface.
 */
interface CapabilityManager : CapabilitiesManager
