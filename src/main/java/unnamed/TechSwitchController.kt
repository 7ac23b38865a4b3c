package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * The session of a chat screen whose messaging technology the user can switch (RCS chat or
 * SMS/MMS): besides the technology and SIM of [ChatSession], subclasses keep what the user chose.
 * The one-to-one chat's is [SingleChatTechSwitchController].
 */
open class TechSwitchController(bundle: Bundle?, contactUri: URI?) : ChatSession(bundle, contactUri)
