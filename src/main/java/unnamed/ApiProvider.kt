package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.ConversationAPI

/** The COMLib APIs some callers reach through this name. */
object ApiProvider {

    /** The API that accepts, looks up and cancels file transfers (the conversation API). */
    @JvmStatic
    fun fileTransferApi(): ConversationAPI = COMLibApp.comLibInstance().apis().conversation()
}
