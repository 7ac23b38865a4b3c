package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI

/**
 * Which technology ([TechPreference]: RCS chat or the phone network's SMS/MMS) a conversation,
 * message or file goes through: the technologies a peer, a group or a list of recipients can be
 * reached with, the one chosen among them (a preference first, then RCS, then xMS), and the checks
 * on the technology of a stored message or file. The callers use several names for the same
 * lookups.
 */
object FileTransferTechUtils {

    private const val TAG = "FileTransferTechUtils"

    /** Chat types of a conversation (as the chat screens number them). */
    private const val CHAT_TYPE_SINGLE = 1
    private const val CHAT_TYPE_GROUP = 3
    private const val CHAT_TYPE_BROADCAST = 4
    private const val CHAT_TYPE_GROUP_MMS = 6

    /** ChatMessage's technology number for RCS chat. */
    private const val MESSAGE_TECH_CHAT = 1

    // ---- the technologies a conversation can use ----

    /**
     * The technologies [uri] can be reached with, best first: RCS chat while RCS is on and the
     * app is registered (or [assumeRegistered]), unless [capabilities] say the peer cannot chat;
     * SMS when the peer has a valid phone number.
     */
    @JvmStatic
    fun getTech(uri: URI?, capabilities: ContactCapabilities?, assumeRegistered: Boolean): List<TechPreference> {
        if (uri == null || !uri.isValid) {
            return emptyList()
        }
        val techs = ArrayList<TechPreference>(2)
        val rcsOn = ConfigManager.isRcsEnabled() && (assumeRegistered || ConfigManager.isRegistered())
        if (rcsOn && (capabilities == null || capabilities.isIm)) {
            techs.add(TechPreference(TechPreference.TYPE_RCS, 0))
        }
        if (uri.isPhoneNumberValid) {
            techs.add(TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_SMS))
        }
        return techs
    }

    /** Same as [getTech]. */
    @JvmStatic
    fun getPeerTechs(uri: URI?, capabilities: ContactCapabilities?, assumeRegistered: Boolean): List<TechPreference> =
        getTech(uri, capabilities, assumeRegistered)

    /** Same as [getTech]. */
    @JvmStatic
    fun resolvePeer(uri: URI?, capabilities: ContactCapabilities?, assumeRegistered: Boolean): List<TechPreference> =
        getTech(uri, capabilities, assumeRegistered)

    /** Same as [getTech]. */
    @JvmStatic
    fun fromContact(uri: URI?, capabilities: ContactCapabilities?, assumeRegistered: Boolean): List<TechPreference> =
        getTech(uri, capabilities, assumeRegistered)

    /**
     * The technologies of a group: MMS for a group MMS, RCS chat (while RCS is on) for the
     * others; none without a group.
     */
    @JvmStatic
    fun fromGroup(group: CallGroup?): List<TechPreference> {
        if (group == null) {
            return emptyList()
        }
        if (group.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS) {
            return listOf(TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_MMS))
        }
        return if (ConfigManager.isRcsEnabled()) listOf(TechPreference(TechPreference.TYPE_RCS, 0)) else emptyList()
    }

    /** Same as [fromGroup]: the technologies of the group [group]. */
    @JvmStatic
    fun getGroupTechs(group: CallGroup?): List<TechPreference> = fromGroup(group)

    /**
     * The chat type of the conversation with [uri]: group chat (3), broadcast list (4) or group
     * MMS (6) when the URI is a known group, a single chat (1) otherwise.
     */
    @JvmStatic
    fun getTech(uri: URI?): Int {
        val group = CallGroupManager.getInstance().getGroupInfo(uri) ?: return CHAT_TYPE_SINGLE
        return when (group.type) {
            GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> CHAT_TYPE_BROADCAST
            GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> CHAT_TYPE_GROUP_MMS
            else -> CHAT_TYPE_GROUP
        }
    }

    // ---- choosing one ----

    /**
     * The technology to use among [techs]: [preferred] when one of them has its type, otherwise
     * RCS chat when offered, otherwise the first one; [TechPreference.NONE] when there is none.
     */
    @JvmStatic
    fun resolveTech(techs: List<TechPreference>?, preferred: TechPreference?): TechPreference {
        if (techs == null || techs.isEmpty()) {
            return TechPreference.NONE
        }
        if (preferred != null) {
            techs.firstOrNull { it.type == preferred.type }?.let { return it }
        }
        return techs.firstOrNull { it.type == TechPreference.TYPE_RCS } ?: techs[0]
    }

    /** Same as [resolveTech]. */
    @JvmStatic
    fun resolve(techs: List<TechPreference>?, preferred: TechPreference?): TechPreference = resolveTech(techs, preferred)

    /** Same as [resolveTech]. */
    @JvmStatic
    fun selectBestTech(techs: List<TechPreference>?, preferred: TechPreference?): TechPreference =
        resolveTech(techs, preferred)

    /** Same as [resolveTech]: the technology the conversation's bubbles show (1 for xMS). */
    @JvmStatic
    fun getBubbleSize(techs: List<TechPreference>?, preferred: TechPreference?): TechPreference =
        resolveTech(techs, preferred)

    /** The technology numbers of [tech] (its type), as the SMS policy checks take them. */
    @JvmStatic
    fun getTechnologies(tech: TechPreference?): List<Int> =
        if (tech == null || tech.type == TechPreference.TYPE_NONE) emptyList() else listOf(tech.type)

    private fun preferenceOf(preferredType: Int): TechPreference? =
        if (preferredType > 0) TechPreference(preferredType, 0) else null

    /** The technology chosen for [uri], preferring [preferredType] (none when not positive). */
    @JvmStatic
    fun checkTech(preferredType: Int, uri: URI?, assumeRegistered: Boolean): TechPreference =
        resolveTech(getTech(uri, null, assumeRegistered), preferenceOf(preferredType))

    /** The technology chosen for [group], preferring [preferredType] (none when not positive). */
    @JvmStatic
    fun checkTechForEntry(preferredType: Int, group: CallGroup?): TechPreference =
        resolveTech(fromGroup(group), preferenceOf(preferredType))

    /**
     * The technology a message to all of [uris] goes through, preferring [preferredType]: the
     * one every recipient can be reached with; xMS when some can be reached only by xMS; none
     * when one of them cannot be reached at all.
     */
    @JvmStatic
    fun checkTechForList(uris: List<URI>?, preferredType: Int): TechPreference {
        if (uris == null || uris.isEmpty()) {
            return TechPreference.NONE
        }
        var common: List<TechPreference>? = null
        for (uri in uris) {
            val techs = getTech(uri, null, false)
            common = if (common == null) techs else common.filter { c -> techs.any { it.type == c.type } }
            if (common.isEmpty()) {
                AppLog.debug(TAG, "checkTechForList", "No technology common to all recipients")
                return TechPreference.NONE
            }
        }
        return resolveTech(common, preferenceOf(preferredType))
    }

    // ---- the state of the app's technologies ----

    /**
     * The technology files are shared with from [context]'s screen now: RCS while registered to it,
     * otherwise MMS.
     */
    @JvmStatic
    fun getTech(context: android.content.Context?): TechPreference =
        if (getTechState() == 0) TechPreference(TechPreference.TYPE_RCS, 0)
        else TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_MMS)

    /** 0 while RCS can be used now (on and registered), 1 otherwise. */
    @JvmStatic
    fun getTechState(): Int = if (ConfigManager.isRcsEnabled() && ConfigManager.isRegistered()) 0 else 1

    /** The app's messaging mode: 1 with RCS on, 0 when it works with xMS only. */
    @JvmStatic
    fun getMode(): Int = if (ConfigManager.isRcsEnabled()) 1 else 0

    // ---- checks on a technology ----

    /** Whether [target] is the phone network's SMS/MMS. */
    @JvmStatic
    fun isSmsTarget(target: TechPreference?): Boolean = target != null && target.type == TechPreference.TYPE_XMS

    /** Whether a session going through [tech] sends by SMS/MMS (so its RCS-only input is off). */
    @JvmStatic
    fun isSupported(tech: TechPreference?): Boolean = isSmsTarget(tech)

    /** Whether a file went over MMS. */
    @JvmStatic
    fun isMmsTech(tech: FileTransferInfo.Tech?): Boolean = tech == FileTransferInfo.Tech.FT_TECH_XMS

    /** Whether a file went over the phone network (MMS), not RCS. */
    @JvmStatic
    fun isLegacyTech(tech: FileTransferInfo.Tech?): Boolean = tech == FileTransferInfo.Tech.FT_TECH_XMS

    /**
     * Whether a file (or location) came over the phone network (MMS), not RCS: content of this kind
     * from a peer is what [SmsLatchingController] latches the peer's chat to SMS on.
     */
    @JvmStatic
    fun isEndToEndFileTransferTech(tech: FileTransferInfo.Tech?): Boolean = tech == FileTransferInfo.Tech.FT_TECH_XMS

    /** Whether a message with ChatMessage's technology number [tech] came by SMS/MMS, not RCS chat (as for files). */
    @JvmStatic
    fun isEndToEndMessageTech(tech: Int): Boolean = tech != MESSAGE_TECH_CHAT
}
