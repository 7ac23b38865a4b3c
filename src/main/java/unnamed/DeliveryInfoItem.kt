package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI

/** One participant's row of the delivery info screen: who, how far the message got ([state]) and why ([reason]). */
class DeliveryInfoItem(
    @JvmField var uri: URI,
    @JvmField var state: Int,
    @JvmField var reason: Int,
    @JvmField var chatType: GroupChatInfo.GroupChatType
)
