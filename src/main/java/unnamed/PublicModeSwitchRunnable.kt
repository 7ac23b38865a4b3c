package unnamed

import com.dortatra.wcl.URI

/**
 * Switches how the user talks to the chatbot at [uri]: publicly ([publicMode]: it no longer
 * counts among [ChatbotsManagerImpl.anonymousIds]) or anonymously (it is added to them).
 */
class PublicModeSwitchRunnable(
    @JvmField val manager: ChatbotsManagerWrapper,
    @JvmField val uri: URI,
    @JvmField val publicMode: Boolean
) : Runnable {

    override fun run() {
        val serviceId = ChatbotsConverter.uriToServiceId(uri)
        if (serviceId.isEmpty()) {
            AppLog.warn("ChatbotsManagerImpl", "startAnonymizationModeAnonymousToPublic", "No chatbot at uri=$uri")
            return
        }
        if (publicMode) {
            manager.anonymousIds.remove(serviceId)
        } else {
            manager.anonymousIds.add(serviceId)
        }
        AppLog.info("ChatbotsManagerImpl", "startAnonymizationModeAnonymousToPublic", "serviceId=$serviceId publicMode=$publicMode")
    }
}
