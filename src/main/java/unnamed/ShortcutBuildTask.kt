/*
 * Rebuilds the app's dynamic launcher shortcuts in one blocking pass. Nothing happens until the
 * welcome wizard has been seen and while the backup screen is showing. `option` selects the work:
 * 0 does nothing, and bits tested with 2 and 4 rebuild the fixed default shortcuts and the
 * per-conversation share shortcuts. On the first build (`shortcutsCreated` false) both are
 * rebuilt. Ids to remove and shortcuts to add are collected first, then removals are applied
 * before additions. The `finally` block always clears `isBuilding` and calls `onBuildFinished(0)`,
 * even on the gated paths or after an exception.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.shortcuts.ui.ShortcutActivity
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CountDownLatch

class ShortcutBuildTask(
    val manager: ShortcutsManager,
    val option: Int
) : Runnable {
    override fun run() {
        try {
        // The wizard gate applies only when `OobeGate` is enabled. A stored seen version of 0 or
        // below counts as never shown.
        if (OobeGate.isEnabled() && PreferenceStore.instance().getInt("oobe_wizard_seen_version", 0) <= 0) {
            Logger2.info("ShortcutsManager", "isShortcutsAvailable", "Welcome wizard not shown")
        } else {
            if (!BackupStatus.isBackupScreenShown()) {
                if (option == 0) {
                    Logger2.info("ShortcutsManager", "internalBuildShortcuts", "No update")
                } else {
                    val context = manager.context
                    val dynamicShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)
                    Logger2.info("ShortcutsManager", "internalBuildShortcuts", "shortcutsOption=" + option + " shortcuts size=" + dynamicShortcuts.size + " shortcuts created=" + manager.shortcutsCreated)
                    val shortcutsToEnable = ArrayList<ShortcutInfoCompat>()
                    val shortcutsToDisable = ArrayList<String>()
                    // Existing share shortcuts are marked for removal unless `option` is exactly 1
                    // and shortcuts were already built. In that one case, current share shortcuts
                    // are kept as they are.
                    if (option != 1 || !manager.shortcutsCreated) {
                        for (shortcutInfo in dynamicShortcuts) {
                            val id = shortcutInfo.getId()
                            if (id.startsWith("SHARE_SHORTCUT_")) {
                                shortcutsToDisable.add(id)
                            }
                        }
                        Logger2.warn("ShortcutsManager", "obtainDisableShareShortcuts", "Disable shortcuts=$shortcutsToDisable")
                    }
                    // `enabledSize` counts the slots already taken. When defaults are rebuilt, it
                    // is the number of defaults added (0 below SDK 25). Otherwise it is the
                    // current dynamic shortcuts minus those being removed: for example, 5 dynamic
                    // shortcuts with 3 share ones marked gives 2.
                    val enabledSize = if (!manager.shortcutsCreated || BitUtils.isSet(option, 2L)) {
                        if (ActivityStateChecker.isSdkAtLeast(25)) {
                            // NEW_CALL is removed on every default rebuild, and no shortcut with
                            // that id is created.
                            shortcutsToDisable.add("NEW_CALL")
                            // `ConfigManager.instance` must be set at this point, or the `!!`
                            // throws. The `finally` block still resets the manager's build state
                            // in that case.
                            val configManager = ConfigManager.instance!!
                            val newChatShortcut = if (!configManager.isReady) {
                                null
                            } else {
                                val attributes = AttributeResolver.resolve(R.attr.shortcutNewChatIcon)
                                val builder = AppBackupProvider.creator().createShortcutIntent(context, 1)
                                val defaultComponent = DefaultValues.componentName()
                                ShortcutsManager.buildShortcut(manager.context, "NEW_CHAT", R.string.shortcut_new_chat, R.string.shortcut_new_chat, attributes, builder, 3, defaultComponent)
                            }
                            // Each default follows the same pattern: if it was built, it is queued
                            // for adding; if building returned null, its id is queued for removal
                            // so a stale copy disappears.
                            newChatShortcut?.also {
                                shortcutsToEnable.add(it)
                            } ?: shortcutsToDisable.add("NEW_CHAT")
                            val newGroupChatShortcut = if (!configManager.isReady) {
                                null
                            } else {
                                val attributes = AttributeResolver.resolve(R.attr.shortcutNewGroupChatIcon)
                                val builder = AppBackupProvider.creator().createShortcutIntent(context, 2)
                                val defaultComponent = DefaultValues.componentName()
                                ShortcutsManager.buildShortcut(manager.context, "NEW_GROUP_CHAT", R.string.shortcut_new_group_chat, R.string.shortcut_new_group_chat, attributes, builder, 2, defaultComponent)
                            }
                            newGroupChatShortcut?.also {
                                shortcutsToEnable.add(it)
                            } ?: shortcutsToDisable.add("NEW_GROUP_CHAT")
                            // INVITE_FRIENDS depends only on its feature flag, not on
                            // `configManager.isReady`.
                            val inviteFriendsShortcut = if (!FeatureFlags.isInviteEnabled()) {
                                null
                            } else {
                                val attributes = AttributeResolver.resolve(R.attr.shortcutInviteFriendsIcon)
                                val activity = AppBackupProvider.creator().createShortcutIntent(context, 3)
                                val defaultComponent = DefaultValues.componentName()
                                ShortcutsManager.buildShortcut(manager.context, "INVITE_FRIENDS", R.string.shortcut_invite_friends, R.string.shortcut_invite_friends, attributes, activity, 1, defaultComponent)
                            }
                            inviteFriendsShortcut?.also {
                                shortcutsToEnable.add(it)
                            } ?: shortcutsToDisable.add("INVITE_FRIENDS")
                            Logger2.info("ShortcutsManager", "obtainDefaultShortcuts", "enabling" + shortcutsToEnable.size + " and disabling " + shortcutsToDisable.size + "shortcuts")
                        } else {
                            Logger2.info("ShortcutsManager", "obtainDefaultShortcuts", "Default shortcuts not available")
                        }
                        shortcutsToEnable.size
                    } else dynamicShortcuts.size - shortcutsToDisable.size
                    if (!manager.shortcutsCreated || BitUtils.isSet(option, 4L)) {
                        // Below SDK 25 the limit is taken as 4. The slots left for share shortcuts
                        // are the limit minus `enabledSize`: for example, a limit of 5 with 2
                        // defaults leaves 3.
                        val maxAvailable = if (ActivityStateChecker.isSdkAtLeast(25)) ShortcutManagerCompat.getMaxShortcutCountPerActivity(context) else 4
                        Logger2.info("ShortcutsManager", "getRemainingShortcuts", "maxAvailable=$maxAvailable enabledSize=$enabledSize")
                        val remaining = maxAvailable - enabledSize
                        if (remaining <= 0) {
                            Logger2.info("ShortcutsManager", "obtainEnableShareShortcuts", "there are no remaining shortcut slots")
                        } else if (!(ControlManager.getInstance() as ControlStatus).isInitialised) {
                            Logger2.info("ShortcutsManager", "isShareShortcutsAvailable", "Not initialised")
                            Logger2.info("ShortcutsManager", "obtainEnableShareShortcuts", "Share shortcuts not available")
                        } else {
                            Logger2.info("ShortcutUtils", "getConversationsDataForShortcuts", "Conversation count=8")
                            // At most 8 conversations are requested, restricted to non-junk and
                            // non-hidden ones, with the flag and type masks passed as given.
                            val filter = HistoryFilter()
                            filter.setFlags(48)
                            filter.setJunkFilter(HistoryFilter.JunkFilterType.NON_JUNK)
                            filter.setTypes(1065219)
                            filter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN)
                            filter.setCount(8)
                            val uris = ArrayList<URI>()
                            val latch = CountDownLatch(1)
                            // The chat list is delivered asynchronously; wait until the callback has filled the list
                            try {
                                COMLibApp.comLibCoreInstance().apis().history()
                                    .loadChatList(ConversationListCallback(latch, uris), filter)
                                latch.await()
                            } catch (e: Exception) {
                                Logger2.logException(RuntimeException("Unable to get conversation list data for shortcuts. Error: $e"))
                            }
                            Logger2.info("ShortcutUtils", "getConversationsDataForShortcuts", "conversation list=$uris")
                            if (uris.isNotEmpty()) {
                                Logger2.info("ShortcutsManager", "obtainEnableShareShortcuts", "remaining shortcuts=" + remaining + " conversationUris size=" + uris.size)
                                val list = ArrayList<ShortcutInfoCompat>()
                                val enabledIds = ArrayList<String>()
                                // Conversations are taken in the order the chat list returned
                                // them. Each one can be skipped before it uses a slot.
                                for (uri in uris) {
                                    if (ChatbotUtils.isChatbot(uri)) {
                                        if (ChatbotUtils.isChatbot(uri)) {
                                            val chatbot: Chatbot = ChatbotUtils.getChatbot(uri, false)
                                            // A chatbot whose manager status is not 0 gets no
                                            // shortcut.
                                            if ((ChatbotsManager.getInstance() as ChatbotsManagerWrapper).getStatus(chatbot) != 0) {
                                                continue
                                            }
                                        }
                                    }
                                    val chatType = ChatPeerUtils.getChatType(Collections.singletonList(uri))
                                    if (ChatTypes.isGroup(chatType)) {
                                        // Groups and one-to-one chats are both skipped when the
                                        // resolved file-transfer tech is 0.
                                        if (FileTransferTechUtils.resolve(FileTransferTechUtils.fromGroup(CallGroupManager.getInstance().getGroupInfo(uri)), null).tech == 0) {
                                            continue
                                        }
                                    } else if (FileTransferTechUtils.resolve(FileTransferTechUtils.fromContact(uri, null, true), null).tech == 0) {
                                        continue
                                    }
                                    // The id carries the same SHARE_SHORTCUT_ prefix used for
                                    // removal above, so a later rebuild finds and clears it.
                                    val shortcutId = "SHARE_SHORTCUT_" + ChatTypes.shortcutKey(uri, chatType)
                                    // `ImageSize` takes the avatar height first and the width
                                    // second, both read from dimension resources.
                                    val imageSize = ImageSize(context.resources.getDimensionPixelSize(R.dimen.basic_avatar_height), context.resources.getDimensionPixelSize(R.dimen.basic_avatar_width))
                                    // Chatbot icons are decoded from the bot's icon URL, with a
                                    // placeholder chosen by avatar type. Other chats use a contact
                                    // avatar loader chosen by config: the default loader when
                                    // disabled, the alternate one when `alternate` is set, and the
                                    // standard one otherwise. Either way, the bitmap is resized to
                                    // `imageSize`.
                                    val bitmap = if (ChatbotUtils.isChatbot(uri)) {
                                        val chatbot: Chatbot = ChatbotUtils.getChatbot(uri, false)
                                        val requestBuilder = AvatarRequest.Builder()
                                        requestBuilder.size = imageSize
                                        requestBuilder.style = ChatStyles.chatbotAvatarStyle(R.attr.chatbot_avatar_style)
                                        requestBuilder.placeholder = ChatbotAvatarResolver.getAvatarResource(chatbot.getAvatarType())
                                        requestBuilder.url = chatbot.getIconUrl()
                                        val avatar = AvatarLoaderFactory.create().decode(AvatarRequest(requestBuilder))
                                        BitmapHelper.resize(avatar, imageSize)
                                    } else {
                                        val requestBuilder = ContactAvatarRequest.Builder()
                                        requestBuilder.size = imageSize
                                        requestBuilder.style = ContactAvatars.style(uri, false)
                                        AvatarStyles.chatAvatarStyle(R.attr.chat_avatar_style)
                                        requestBuilder.uris.add(uri)
                                        requestBuilder.forShortcut = true
                                        val request = ContactAvatarRequest(requestBuilder)
                                        val loader = if (!AvatarLoaderConfig.enabled) DefaultAvatarLoader() else if (AvatarLoaderConfig.alternate) AlternateAvatarLoader() else StandardAvatarLoader()
                                        val avatar = loader.load(request)
                                        BitmapHelper.resize(avatar, imageSize)
                                    }
                                    val iconCompat = IconCompat.createWithBitmap(bitmap)
                                    val shortcutUri = ChatTypes.shortcutKey(uri, chatType)
                                    // Groups use their label, or the "start group chat" string
                                    // when no group chat is found. Chatbots use the bot's name,
                                    // then the peer display name, then the profile name. Any other
                                    // chat gets a name from `LocationHelper`.
                                    val name = if (ChatTypes.isGroup(chatType)) {
                                        CallGroupManager.getInstance().findGroupChat(uri)?.let {
                                            GroupLabels.label(context, it)
                                        } ?: context.getString(R.string.recent_start_group_chat)
                                    } else if (ChatbotUtils.isChatbot(uri)) {
                                        val bot = ChatbotUtils.getChatbot(uri, false)
                                        if (bot != null) {
                                            val botName = bot.getName().orEmpty()
                                            if (!TextUtils.isEmpty(botName)) {
                                                botName
                                            } else {
                                                val displayName = ChatPeerUtils.getDisplayName(uri, 0)
                                                if (displayName.isEmpty()) {
                                                    ContactProfileNames.getName(uri)
                                                } else {
                                                    displayName
                                                }
                                            }
                                        } else {
                                            val displayName = ChatPeerUtils.getDisplayName(uri, 0)
                                            if (displayName.isEmpty()) {
                                                ContactProfileNames.getName(uri)
                                            } else {
                                                displayName
                                            }
                                        }
                                    } else {
                                        val paramsBuilder = LocationHelper.LocationParams()
                                        paramsBuilder.uri = uri
                                        LocationHelper().resolve(paramsBuilder).toString()
                                    }
                                    // An empty name is logged as an exception and that
                                    // conversation is dropped without using a slot.
                                    val shortcutInfo = if (name.isEmpty()) {
                                        Logger2.logException(RuntimeException("Invalid shortcut Name! shortcutUri=[" + shortcutUri + "]"))
                                        null
                                    } else {
                                        Logger2.info("ShortcutsManager", "getShortcutInfo", "shortcutUri=[" + shortcutUri + "], name=[" + name + "], chatType=[" + chatType + "]")
                                        // The shortcut is a long-lived share target at rank 6,
                                        // with a `Person` keyed by the chat key. Its VIEW intent
                                        // opens `ShortcutActivity` with action extra 5, the chat
                                        // type name and the conversation uri as data.
                                        ShortcutInfoCompat.Builder(context, shortcutId).setShortLabel(name).setPerson(Person.Builder().setKey(shortcutUri).setIcon(iconCompat).setName(name).setUri(shortcutUri).build()).setIcon(iconCompat).setCategories(ListUtils.setOf("com.ixvano.android.msg.category.SHARE_TARGET")).setIntent(Intent(context, ShortcutActivity::class.java).setAction("android.intent.action.VIEW").putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHORTCUT_ACTION", 5).putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHORTCUT_CHAT_TYPE", chatType.name).setData(Uri.parse(uri.toString(2)))).setRank(6).setLongLived(true).build()
                                    }
                                    if (shortcutInfo != null) {
                                        list.add(shortcutInfo)
                                        enabledIds.add(shortcutInfo.getId())
                                        // `remaining` is at least 1 here and the list grows by one
                                        // at a time, so equality stops the loop exactly when the
                                        // free slots are filled.
                                        if (list.size == remaining) {
                                            break
                                        }
                                    }
                                }
                                Logger2.warn("ShortcutsManager", "obtainEnableShareShortcuts", "Enable shortcuts=$enabledIds")
                                shortcutsToEnable.addAll(list)
                            } else {
                                Logger2.info("ShortcutsManager", "obtainEnableShareShortcuts", "No conversations available to create shortcuts")
                            }
                        }
                    }
                    // The manager is marked as built even when nothing was added, so later calls
                    // rebuild only the sections their option bits ask for.
                    manager.shortcutsCreated = true
                    // Removals run before additions so that freed slots count against the
                    // per-activity limit before the new shortcuts are added.
                    if (!shortcutsToDisable.isEmpty()) {
                        Logger2.info("ShortcutsManager", "internalBuildShortcuts", "disabling ${shortcutsToDisable.size} shortcuts")
                        ShortcutManagerCompat.removeDynamicShortcuts(context, shortcutsToDisable)
                    }
                    if (!shortcutsToEnable.isEmpty()) {
                        Logger2.info("ShortcutsManager", "internalBuildShortcuts", "creating ${shortcutsToEnable.size} shortcuts")
                        ShortcutManagerCompat.addDynamicShortcuts(context, shortcutsToEnable)
                    }
                }
            } else {
                Logger2.info("ShortcutsManager", "isShortcutsAvailable", "backup found screen")
            }
        }
        } finally {
            // This runs on every path, including both gates, option 0 and thrown exceptions, so
            // the manager is never left marked as building.
            manager.isBuilding = false
            manager.onBuildFinished(0)
        }
    }
}
