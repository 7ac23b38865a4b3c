package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The shared sketch side of the shared sketch and map manager: the actions of the session and the
 * screens that follow them.
 */
interface SharedSketchManager {
    /** The actions of the current session, oldest first, own and incoming. */
    val actions: CopyOnWriteArrayList<EnrichedCallingSharedModuleAction>

    /** Screens told about new and cleared actions; they add and remove themselves. */
    val listeners: CopyOnWriteArrayList<SharedActionsListener>

    /** Adds one of our own actions to the session and sends it to the peer; null is ignored. */
    fun addAction(action: EnrichedCallingSharedModuleAction?)
}
