/*
 * Runs one deferred job picked by an integer action code, casting the untyped target to the type
 * that code needs. Code 0 removes a stored Uri, 1 loads a missing chatbot header, 2 clears chatbot
 * caches and refreshes every stored chatbot, 3 and the fallback update fragment state, and 4 hands
 * a task to a scheduler. A target of the wrong type for its code throws ClassCastException when
 * run.
 */
package unnamed

import android.net.Uri
import com.dortatra.wcl.COMLibApp

class BackupTask(val target: Any, val action: Int): Runnable {
    override fun run() {
        when (action) {
            0 -> {
                (target as Uri).run {
                    // Only file-scheme Uris are checked against the file manager; a path with a
                    // registered id is unregistered and the method returns, so the delete below is
                    // skipped.
                    if ("file".equals(scheme, ignoreCase = true)) {
                        val fileManager = FileManagerProvider.getInstance()
                        val fileId = (fileManager as FileManagerImpl).getFileId(path!!, true)
                        if (fileId != null) {
                            val success = (FileManagerProvider.getInstance() as FileManagerImpl).unregisterFile(fileId)
                            Logger.debug("BackupUtils", "processUnregisterFile", "$this unregistered. fileId=$fileId | success=$success")
                            return
                        }
                    }
                    val success = BackupHandlers.delete(COMLibApp.getContext(), this)
                    Logger.debug("BackupUtils", "deleteLocalBackup.Runnable", "$this removed. success=$success")
                }
            }

            1 -> {
                (target as ChatbotHeaderFragment).run {
                    if(!ChatbotUtils.isHeaderLoaded(chatbotInfo))
                        ChatbotUtils.loadHeader(this)
                }
            }
            2 -> {
                (target as ChatbotsManagerWrapper).run {
                    ensureInitialized()
                    val chatbots = store.getAll()
                    // Collects the service Uri of each stored chatbot into a list presized to the
                    // store's count, for the refresh loop below.
                    val accountUris = ArrayList<String>(chatbots.size).apply {
                        for (chatbot in chatbots) {
                            add(chatbot.serviceUri())
                        }
                    }
                    // Caches are wiped only when the config is enabled and the version check
                    // reports a change; a sync is scheduled only if none is pending.
                    if(ConfigManager.state.enabled && isVersionChanged(ChatbotsManagerWrapper.currentVersion())) {
                        localCache.invalidate()
                        ChatbotsConverter.menuCache.invalidate()
                        ChatbotsConverter.profileCache.invalidate()
                        ChatbotsConverter.pendingLoads.clear()
                        iconCache.evictAll()
                        infoCache.evictAll()
                        requestedUris.clear()
                        if (store.pendingSync() == null) store.scheduleSync(1 * 10 * 1000, 0, false)
                    }
                    if(!initialized){
                        initialized = true
                        iconCache.evictAll()
                        infoCache.evictAll()
                        requestedUris.clear()
                        // initialized was set to true just above, so state evaluates to 0 for
                        // every refresh call.
                        val state = if (!initialized) 1 else 0
                        for(accountUri in accountUris) {
                            refreshChatbot(accountUri, state, true, false)
                        }
                    }
                }


            }

            3 -> {
                (target as FingerprintFragment).updateState()
            }

            4 -> {
                NabRemoteTaskScheduler.schedule(target as StrandTask)
            }

            else -> {
                (target as SingleChatDetailsFragment).updateHeaderState(false)
            }
        }
    }
}
