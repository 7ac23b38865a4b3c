/*
 * Answers revocation questions from shared state in ThreadSorter, FileTransferTechUtils and
 * FeatureFlags, and clears the stored revocation option from both settings stores; its methods do
 * not depend on one another.
 */
package unnamed

import com.ixvano.android.msg.peers.PeerSettingsManager
import com.dortatra.wcl.ConversationId

class RevocationHelper : PreviewEventListener, ChatReadListener, ConnectionStatus {
    /** The peer's certificate chain, read by [PeerCertificatesLambda]. */
    var peerCertificatesProvider: java.security.cert.CertPath? = null

    // Checks the first peer of the conversation against the revoked peers.
    override fun isConversationRevoked(conversationId: ConversationId): Boolean {
        // A conversation with no recorded peers counts as not revoked.
        val peers: Set<*> = ThreadSorter.conversationPeers[conversationId] ?: return false
        return ThreadSorter.getRevokedPeers().contains(peers.iterator().next());
    }

    override fun isRevocationEnabled(): Boolean {
        // Both checks must pass; mode must be exactly 1.
        return FileTransferTechUtils.getMode() == 1 && FeatureFlags.isRevocationSupported()
    }

    override fun clearRevocationOption() {
        PreferenceStore.getInstance(false).remove("revocation_type_option")
        (PeerSettingsManager.getInstance() as PeerSettingsImpl).remove("revocation_type_option")
    }

    companion object {
        @JvmStatic
        fun appendLogLine(sb: StringBuilder, value: Int, tag: String, subTag: String) {
            // The logged text includes whatever the caller's builder already held, and the builder
            // keeps the appended value.
            sb.append(value)
            ALogUtilsImp.log(tag, subTag, sb.toString())
        }
    }
}
