package com.ixvano.android.msg.backup

import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.ServerBackup
import unnamed.BackupDownloadCallback
import unnamed.BackupErrorCodes
import unnamed.BackupHandlers
import unnamed.BackupRestoreListener
import unnamed.BackupSearchCallback
import unnamed.AppLog
import unnamed.PreferenceStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Keeps the state of the app's chat history backups: which backup or restore runs and for whom,
 * the ongoing upload, the backups known on this device and on the backup server, and the
 * listeners told of searches and restore progress. The COMLib backup API does the work on the
 * history itself.
 */
object BackupManager : SessionAPI.EventRegistrationCallback {

    private const val TAG = "BackupManager"

    /** No backup or restore runs. */
    const val STATUS_IDLE = 0L

    /** A backup is being prepared (estimates, backup availability). */
    const val STATUS_PREPARING = 1L

    /** A backup runs. */
    const val STATUS_BACKUP_RUNNING = 2L

    /** The last operation finished. */
    const val STATUS_FINISHED = 3L

    /** A restore runs. */
    const val STATUS_RESTORE_RUNNING = 4L

    /** The restore of [RestoreState.resource] is being checked. */
    const val RESTORE_STATE_CHECKING = 1L

    /** The restore of [RestoreState.resource] runs. */
    const val RESTORE_STATE_RUNNING = 2L

    private const val PREF_ONGOING_DOWNLOAD = "preferences_ongoing_download_data"

    /** The uris of the backups made on this device, which a later start of the app lists again. */
    private const val PREF_LOCAL_BACKUPS = "preferences_local_backups"

    /** A condition that, while it holds, leaves the chats being restored out of the restore. */
    fun interface FilterCondition {
        fun matches(): Boolean
    }

    /** The conditions checked for every chat a restore brings back; empty leaves none out. */
    @JvmStatic
    val filterConditions: MutableList<FilterCondition> = CopyOnWriteArrayList()

    /** What the last backup or restore is and who asked for it (a package name). */
    class State {
        @Volatile
        var triggeredBy: String = ""

        @Volatile
        var status: Long = STATUS_IDLE
    }

    /** The restore that runs: its state, the backup it reads (uri) and who asked for it. */
    class RestoreState {
        @Volatile
        var state: Long = STATUS_IDLE

        @Volatile
        var resource: String = ""

        @Volatile
        var triggered: String = ""
    }

    /** The ongoing backup upload: its status (1 once complete), who asked, and its progress. */
    class UploadInfo {
        @Volatile
        var status: Long = STATUS_IDLE

        @Volatile
        var triggeredBy: String = ""

        @Volatile
        var ongoing: Boolean = false

        @Volatile
        var progress: Long = 0L

        @Volatile
        var totalBytes: Long = 0L

        @Volatile
        var lastResult: Pair<Int, String>? = null
    }

    /** This manager (for callers written against an instance). */
    @get:JvmName("instance")
    @JvmStatic
    val instance: BackupManager
        get() = this

    /** Same as [instance]. */
    @JvmStatic
    fun getInstance(): BackupManager = this

    /** The share of a restore's total bytes written between two progress notifications. */
    @JvmField
    var notifyThreshold: Double = 0.05

    @JvmStatic
    val state = State()

    @JvmStatic
    val restoreState = RestoreState()

    @JvmStatic
    val uploadInfo = UploadInfo()

    /** Told of a restore's info, progress, errors and end. */
    @JvmStatic
    @Volatile
    var restoreListeners: List<BackupRestoreListener> = emptyList()

    /** The backups on the backup server, newest first. */
    @JvmStatic
    val serverBackups: MutableList<ServerBackup> = CopyOnWriteArrayList()

    private val localBackups: MutableList<LocalBackup> = CopyOnWriteArrayList()

    /** Keeps the uris of [localBackups] for a later start of the app. */
    private fun saveLocalBackups() =
        PreferenceStore.getInstance(true).putStringSet(PREF_LOCAL_BACKUPS, localBackups.map { it.uri.toString() }.toSet())

    private val searchCallbacks = CopyOnWriteArrayList<BackupSearchCallback>()

    private val worker = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "BackupManager").apply { isDaemon = true }
    }

    /** The estimates of the last backup worked out by [requestEstimates]. */
    @JvmStatic
    @Volatile
    var estimates: BackupEstimates = BackupEstimates()
        private set

    /** Keeps [result] as the estimates of the last backup dry run. */
    @JvmStatic
    fun updateEstimates(result: BackupEstimates) {
        estimates = result
    }

    /** The progress in percent of the running restore. */
    @JvmStatic
    @Volatile
    var restoreProgress: Int = 0
        private set

    /** Whether a backup search runs. */
    @JvmStatic
    @Volatile
    var isSearching: Boolean = false
        private set

    /** The backups known on this device and on the backup server. */
    @JvmStatic
    val backups: List<Backup>
        get() = ArrayList<Backup>(localBackups.size + serverBackups.size).apply {
            addAll(localBackups)
            addAll(serverBackups)
        }

    /** This app's package name: the trigger of the backups and restores that the app starts. */
    @JvmStatic
    val packageName: String
        get() = COMLibApp.getContext().packageName

    /** The COMLib backup API. */
    @JvmStatic
    fun getBackupApi(): BackupAPI = COMLibApp.comLibInstance().apis().backup()

    /**
     * Checks whether the local backup file at [uri] can be restored; [callback] gets the check's
     * result, code 1 when the file cannot be opened. [passcode] (empty for none) is not needed for
     * the check: the backup is opened with it only when restored. Reads the file, so it is called
     * off the UI thread.
     */
    fun checkRestoreValidity(callback: BackupAPI.RestoreCheckStatusCallback, uri: Uri, passcode: String) {
        val fileDescriptor = unnamed.ContentResolverUtils.openFileDescriptor(uri, "r")
        if (fileDescriptor == null) {
            AppLog.error(TAG, "checkRestoreValidity", "Failed to obtain file descriptor. uri=$uri, passcode given=${passcode.isNotEmpty()}")
            callback.onRestoreCheck(1, false)
            return
        }
        val restoreConfig = RestoreConfig().apply {
            setBackupFileFd(fileDescriptor.fd)
            setPathBackupFile(BackupHandlers.getFileName(COMLibApp.getContext(), uri))
        }
        getBackupApi().restoreCheck(unnamed.RestoreFileCallback(fileDescriptor, callback), restoreConfig)
    }

    /**
     * Checks on a worker thread whether [passcode] opens the backup at [uri]; [callback] gets 1
     * when it does, 0 when it is wrong, 2 when the backup cannot be read.
     */
    fun verifyPasscode(callback: unnamed.PasscodeCheckCallback, uri: Uri, passcode: String) {
        worker.execute {
            val fileDescriptor = unnamed.ContentResolverUtils.openFileDescriptor(uri, "r")
            if (fileDescriptor == null) {
                AppLog.error(TAG, "verifyPasscode", "Failed to obtain file descriptor. uri=$uri")
                callback.onResult(2)
                return@execute
            }
            val restoreConfig = RestoreConfig().apply {
                setBackupFileFd(fileDescriptor.fd)
                setPathBackupFile(uri.toString())
                setPassword(passcode)
            }
            getBackupApi().passwordCheck({ code, _ ->
                fileDescriptor.close()
                callback.onResult(when (code) { 0 -> 1; 2 -> 0; else -> 2 })
            }, restoreConfig)
        }
    }

    /**
     * Backs up, on a worker thread, the chats of [config] into the file at [uri] (a new file of
     * the app's when null), as asked by [triggeredBy] with [requestCode]; [info] are the backup's
     * estimates. A request of another app ([external]) is over when the backup ends.
     */
    @JvmStatic
    fun startBackup(manager: BackupManager, uri: Uri?, config: BackupConfig, requestCode: Int, info: BackupEstimates,
                    triggeredBy: String, upload: Boolean, external: Boolean) {
        AppLog.debug(TAG, "startBackup", "uri=$uri | requestCode=$requestCode | triggeredBy=$triggeredBy | upload=$upload")
        manager.estimates = info
        manager.state.triggeredBy = triggeredBy
        manager.state.status = STATUS_BACKUP_RUNNING
        worker.execute {
            val target = uri ?: Uri.fromFile(java.io.File(COMLibApp.getContext().filesDir, unnamed.BackupUiHelper.createBackupFileName()))
            val descriptor = unnamed.ContentResolverUtils.openFileDescriptor(target, "w")
            if (descriptor == null) {
                handleBackupError(BackupErrorCodes.STORAGE_WRITE_FAILED, target, triggeredBy, requestCode)
                if (external) com.ixvano.android.msg.backup.api.receiver.BackupRestoreReceiver.isBackupRunning = false
                return@execute
            }
            val backup = LocalBackup(target)
            for (listener in backupListeners) {
                listener.onBackupStarted(config, backup)
            }
            getBackupApi().backup({ code ->
                descriptor.close()
                if (manager.state.status != STATUS_BACKUP_RUNNING) {
                    AppLog.info(TAG, "startBackup", "Backup into $target was aborted, result dropped")
                } else if (code == 0) {
                    manager.localBackups.remove(backup)
                    manager.localBackups.add(backup)
                    saveLocalBackups()
                    manager.state.status = STATUS_FINISHED
                    for (listener in backupListeners) {
                        listener.onBackupCompleted(backup, triggeredBy, BackupErrorCodes.SUCCESS)
                    }
                    if (requestCode == DESTINATION_SHARE) {
                        for (listener in backupListeners) {
                            listener.onUriReceived(target)
                        }
                    }
                } else {
                    handleBackupError(BackupErrorCodes.STORAGE_WRITE_FAILED, target, triggeredBy, requestCode)
                }
                if (external) com.ixvano.android.msg.backup.api.receiver.BackupRestoreReceiver.isBackupRunning = false
            }, config, descriptor.fd)
        }
    }

    /** A backup into a file that the user picked (or that the caller passed in). */
    const val DESTINATION_LOCAL = 0

    /** A backup kept on the backup server. */
    const val DESTINATION_SERVER = 1

    /** A backup into a file of the app's, handed to the user to share once written. */
    const val DESTINATION_SHARE = 2

    /**
     * Backs up the chats the user chose, as asked for by [requestKey] (a package name): the
     * [selectedThreads] (all when empty), with media when [includeMedia] and with the spam inbox
     * when [includeSpam], protected by [passcode] (empty for none), to [destination] (one of the
     * DESTINATION_ values): the local file [uri] (a new file of the app's when null), the backup
     * server (replacing its oldest backup when [forceRemove]), or a file of the app's to share.
     * [estimates] are what the backup will take; [isExternal] when another package asked for it.
     * The backup listeners are told of its start and end. The backup server is not reachable from
     * COMLib here, so a server backup ends at once with [BackupErrorCodes.NOT_SUPPORTED].
     */
    @JvmStatic
    fun startBackup(estimates: BackupEstimates, destination: Int, requestKey: String, forceRemove: Boolean,
                    passcode: String, isExternal: Boolean, uri: Uri?, threadsInfo: List<BackupEstimates.ThreadInfo>,
                    selectedThreads: List<String>, includeMedia: Boolean, includeSpam: Boolean) {
        AppLog.debug(TAG, "startBackup", "destination=$destination | requestKey=$requestKey | forceRemove=$forceRemove" +
                " | threads=${threadsInfo.size} | conversations=${selectedThreads.size} | media=$includeMedia | spam=$includeSpam")
        val config = BackupConfig(includeMedia, includeSpam, passcode)
        config.conversationIds = selectedThreads
        when (destination) {
            DESTINATION_SERVER -> {
                val target = uri ?: Uri.EMPTY
                AppLog.error(TAG, "startBackup", "The backup server is not reachable. requestKey=$requestKey")
                for (listener in backupListeners) {
                    listener.onBackupFailed(BackupErrorCodes.NOT_SUPPORTED, target, requestKey, destination)
                }
            }
            DESTINATION_SHARE -> startBackup(this, null, config, destination, estimates, requestKey, false, isExternal)
            else -> startBackup(this, uri, config, destination, estimates, requestKey, false, isExternal)
        }
    }

    /**
     * Stops the backup asked for by [triggeredBy]: it no longer counts as running, what it still
     * writes is dropped, and the backup listeners are told that it was aborted.
     */
    @JvmStatic
    fun abortBackup(triggeredBy: String) {
        if (!isBackupRunning(triggeredBy)) {
            return
        }
        AppLog.info(TAG, "abortBackup", "triggeredBy=$triggeredBy")
        state.status = STATUS_FINISHED
        for (listener in backupListeners) {
            listener.onBackupAborted(null, triggeredBy, BackupErrorCodes.SUCCESS)
        }
    }

    /** Told of the start and end of the backups and of new backup estimates. */
    interface BackupListener {
        /** [result] are the estimates worked out by [requestEstimates]. */
        fun onEstimatesReady(result: BackupEstimates) {}

        /** The backup of [config] into [backup] started. */
        fun onBackupStarted(config: BackupConfig, backup: LocalBackup) {}

        /** The backup asked for by [triggeredBy] was written into [backup]. */
        fun onBackupCompleted(backup: Backup, triggeredBy: String, code: Pair<Int, String>) {}

        /** The backup into [uri] asked for by [triggeredBy] with [requestCode] failed with [code]. */
        fun onBackupFailed(code: Pair<Int, String>, uri: Uri, triggeredBy: String, requestCode: Int) {}

        /** The backup asked for by [triggeredBy] was stopped before it ended. */
        fun onBackupAborted(backup: Backup?, triggeredBy: String, code: Pair<Int, String>) {}

        /** The backup file [uri] made to be shared is ready. */
        fun onUriReceived(uri: Uri) {}
    }

    private val backupListeners = CopyOnWriteArrayList<BackupListener>()

    @JvmStatic
    fun addBackupListener(listener: BackupListener) {
        backupListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeBackupListener(listener: BackupListener) {
        backupListeners.remove(listener)
    }

    /** Whether backups can be made now: the account is registered and nothing else runs. */
    @JvmStatic
    fun isReady(): Boolean {
        val registered = COMLibApp.comLibInstance().apis().session().sessionState ==
                Session.SessionState.REG_STATE_REGISTERED
        return registered && state.status != STATUS_BACKUP_RUNNING && !isRestoreRunning()
    }

    /** Whether a backup asked for by [triggeredBy] runs. */
    @JvmStatic
    fun isBackupRunning(triggeredBy: String): Boolean =
        state.status == STATUS_BACKUP_RUNNING && state.triggeredBy.contentEquals(triggeredBy)

    /** Whether any restore runs. */
    @JvmStatic
    fun isRestoreRunning(): Boolean = restoreState.state == RESTORE_STATE_RUNNING

    /** Whether a restore asked for by [triggeredBy] runs. */
    @JvmStatic
    fun isRestoreRunning(triggeredBy: String): Boolean =
        isRestoreRunning() && isRestoreTriggeredBy(triggeredBy)

    /**
     * Whether a restore runs, whoever asked for it ([packageName] is the package that asks; use
     * [isRestoreTriggeredBy] to know whether it is that package's restore).
     */
    @JvmStatic
    fun isRestoreOngoing(packageName: String): Boolean {
        AppLog.debug(TAG, "isRestoreOngoing", "packageName=$packageName | state=${restoreState.state}")
        return isRestoreRunning()
    }

    /** Whether the last restore was asked for by [packageName]. */
    @JvmStatic
    fun isRestoreTriggeredBy(packageName: String): Boolean =
        restoreState.triggered.contentEquals(packageName)

    /** A restore may start when no backup, restore or backup transfer runs. */
    @JvmStatic
    fun isRestoreAllowed(): Boolean =
        state.status != STATUS_BACKUP_RUNNING && !isRestoreRunning() && !isTransferOngoing(this)

    /** Whether a backup download from the server runs (its record is kept until it ends). */
    @JvmStatic
    fun isDownloadInProgress(): Boolean =
        !PreferenceStore.getInstance(true).getString(PREF_ONGOING_DOWNLOAD, "").isNullOrEmpty()

    /** Whether a backup upload or download runs. */
    @JvmStatic
    fun isTransferOngoing(manager: BackupManager): Boolean =
        manager.uploadInfo.ongoing || isDownloadInProgress()

    /** Records whether the upload asked for by [triggeredBy] goes on. */
    @JvmStatic
    fun updateUploadState(manager: BackupManager, ongoing: Boolean, triggeredBy: String) {
        AppLog.debug(TAG, "updateUploadState", "ongoing=$ongoing | triggeredBy=$triggeredBy")
        manager.uploadInfo.ongoing = ongoing
        manager.uploadInfo.triggeredBy = triggeredBy
        if (!ongoing) {
            manager.uploadInfo.progress = 0L
            manager.uploadInfo.totalBytes = 0L
        }
    }

    /** Records how far the backup transfer has come. */
    @JvmStatic
    fun reportProgress(manager: BackupManager, isInbound: Boolean, progress: Long, totalBytes: Long,
                       completed: Boolean) {
        AppLog.debug(TAG, "reportProgress",
            "inbound=$isInbound | progress=$progress/$totalBytes | completed=$completed")
        manager.uploadInfo.progress = progress
        manager.uploadInfo.totalBytes = totalBytes
        if (!isInbound) {
            manager.uploadInfo.ongoing = !completed
        }
    }

    /** Ends the upload of the backup at [backupUri] with [code], after [attemptCount] attempts. */
    @JvmStatic
    fun notifyUploadResult(code: Pair<Int, String>, backupUri: Uri, triggeredBy: String, attemptCount: Int) {
        AppLog.info(TAG, "notifyUploadResult",
            "code=$code | uri=$backupUri | triggeredBy=$triggeredBy | attempt=$attemptCount")
        uploadInfo.lastResult = code
        uploadInfo.triggeredBy = triggeredBy
        uploadInfo.ongoing = code == BackupErrorCodes.UPLOAD_RETRY_RESULT
    }

    /** Keeps [backupList], the backups found when a backup was asked for with [requestCode]. */
    @JvmStatic
    fun storeBackups(manager: BackupManager, requestCode: Int, backupList: List<Backup>) {
        AppLog.debug(TAG, "storeBackups", "requestCode=$requestCode | backups=${backupList.size}")
        manager.serverBackups.clear()
        manager.localBackups.clear()
        for (backup in backupList) {
            when (backup) {
                is ServerBackup -> manager.serverBackups.add(backup)
                is LocalBackup -> manager.localBackups.add(backup)
            }
        }
    }

    /** Ends the backup asked for by [packageName] that could not start because of [errorCode]. */
    @JvmStatic
    fun handleBackupError(errorCode: Pair<Int, String?>, uri: Uri?, packageName: String?, requestCode: Int) {
        AppLog.error(TAG, "handleBackupError",
            "error=$errorCode | uri=$uri | packageName=$packageName | requestCode=$requestCode")
        if (packageName == null || state.triggeredBy.contentEquals(packageName)) {
            state.status = STATUS_FINISHED
        }
        if (uri != null && state.status == STATUS_FINISHED) {
            val code = Pair(errorCode.first, errorCode.second ?: "")
            for (listener in backupListeners) {
                listener.onBackupFailed(code, uri, packageName ?: "", requestCode)
            }
        }
    }

    /** Sets the progress in percent of the running restore. */
    @JvmStatic
    fun updateProgress(percent: Int) {
        restoreProgress = percent.coerceIn(0, 100)
    }

    /** Tells the restore listeners how far the restore has come. */
    @JvmStatic
    fun notifyProgress(manager: BackupManager) {
        val progress = manager.restoreProgress.toLong()
        for (listener in manager.restoreListeners) {
            listener.onProgress(manager.restoreState.resource, 100L, progress)
        }
    }

    @JvmStatic
    @Synchronized
    fun registerListener(listener: BackupRestoreListener) {
        if (!restoreListeners.contains(listener)) {
            restoreListeners = restoreListeners + listener
        }
    }

    @JvmStatic
    @Synchronized
    fun unregisterListener(listener: BackupRestoreListener) {
        restoreListeners = restoreListeners - listener
    }

    /** Told how a backup request to the backup server ended, with one of [BackupErrorCodes]. */
    fun interface BackupResultCallback {
        fun onBackupResult(code: Pair<Int, String>)
    }

    /** Told the outcome of a restore dry run (see [startRestoreDryRun]). */
    interface RestoreDryRunListener {
        /** The backup at [uri] can be restored; [info] describes what it holds. */
        fun onRestoreInfoReady(info: RestoreInfo, uri: Uri, requestId: Int)

        /** The backup at [uri] cannot be restored ([code]). */
        fun onBackupFailed(code: Pair<Int, String>, uri: Uri, triggeredBy: String, id: Int)
    }

    private val dryRunListeners = CopyOnWriteArrayList<RestoreDryRunListener>()

    @Volatile
    private var dryRunRequests = 0

    @JvmStatic
    fun addRestoreDryRunListener(listener: RestoreDryRunListener) {
        dryRunListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeRestoreDryRunListener(listener: RestoreDryRunListener) {
        dryRunListeners.remove(listener)
    }

    /** The options of the restore of [RestoreState.resource], given by its dry run. */
    @Volatile
    private var restoreOptions = RestoreConfig()

    /**
     * Reads, on a worker thread, what the backup file at [uri] holds, opened with [passcode]; the
     * dry run listeners get the result. [passcode] and [includeSpam] are kept as the options of the
     * restore of [uri] that may follow ([restoreConfigFor]).
     */
    @JvmStatic
    fun startRestoreDryRun(uri: Uri, passcode: String, includeSpam: Boolean) {
        val requestId = ++dryRunRequests
        AppLog.debug(TAG, "startRestoreDryRun", "uri=$uri, requestId=$requestId, includeSpam=$includeSpam")
        if (!isRestoreRunning()) {
            restoreState.state = RESTORE_STATE_CHECKING
            restoreState.resource = uri.toString()
            restoreOptions = unnamed.BackupUtils.createRestoreConfig(31, includeSpam).apply { password = passcode }
        }
        worker.execute {
            val descriptor = try {
                COMLibApp.getContext().contentResolver.openFileDescriptor(uri, "r")
            } catch (e: Exception) {
                AppLog.error(TAG, "startRestoreDryRun", "Cannot open backup. uri=$uri, error=$e")
                null
            }
            if (descriptor == null) {
                for (listener in dryRunListeners) {
                    listener.onBackupFailed(BackupErrorCodes.NOT_FOUND, uri, packageName, requestId)
                }
                return@execute
            }
            val config = RestoreConfig()
            config.backupFileFd = descriptor.fd
            config.pathBackupFile = uri.toString()
            config.password = passcode
            getBackupApi().restoreDryRun({ code, info ->
                descriptor.close()
                for (listener in dryRunListeners) {
                    if (code == 0) {
                        listener.onRestoreInfoReady(info, uri, requestId)
                    } else {
                        listener.onBackupFailed(BackupErrorCodes.GENERIC_ERROR, uri, packageName, requestId)
                    }
                }
            }, config)
        }
    }

    /** Told of the state of the backups and of the start of restores (see [unnamed.ActionModeCallback]). */
    private val statusListeners = CopyOnWriteArrayList<unnamed.ActionModeCallback>()

    /** The tasks told when a conversation of a running restore is written. */
    @JvmStatic
    val listeners: MutableList<unnamed.FinishableTask> = CopyOnWriteArrayList()

    @JvmStatic
    fun addStatusListener(listener: unnamed.ActionModeCallback) {
        statusListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeStatusListener(listener: unnamed.ActionModeCallback) {
        statusListeners.remove(listener)
    }

    /** The options of the restore of the backup at [uri]: those of its dry run, else the defaults. */
    @JvmStatic
    fun restoreConfigFor(uri: Uri): RestoreConfig =
        if (restoreState.resource == uri.toString()) restoreOptions else unnamed.BackupUtils.createRestoreConfig(31, false)

    /**
     * Restores [backup] with [config]; [isRetry] when the user asked again after a failure,
     * [attempt] the number of earlier attempts. The status listeners are told that the restore
     * began. A local backup is written back into the history by COMLib on the worker; the restore
     * listeners are told of its progress and end, and the chat lists load again (local broadcast
     * "action.load.chat"). A server backup must first be downloaded from the backup server, which
     * COMLib does not do: the restore listeners get [BackupErrorCodes.NOT_SUPPORTED] for it.
     */
    @JvmStatic
    fun restore(backup: Backup, config: RestoreConfig, isRetry: Boolean, attempt: Int) {
        AppLog.debug(TAG, "restore", "type=${backup.type}, flags=${config.restoreFlags}, isRetry=$isRetry, attempt=$attempt")
        for (listener in statusListeners) {
            listener.onBackupRestoreStarted(packageName, true)
        }
        if (backup is LocalBackup) {
            restoreState.state = RESTORE_STATE_RUNNING
            restoreState.resource = backup.uri.toString()
            restoreState.triggered = packageName
        }
        worker.execute {
            val descriptor = if (backup is LocalBackup) unnamed.ContentResolverUtils.openFileDescriptor(backup.uri, "r") else null
            if (descriptor == null) {
                val code = if (backup is LocalBackup) BackupErrorCodes.NOT_FOUND else BackupErrorCodes.NOT_SUPPORTED
                restoreState.state = STATUS_IDLE
                for (listener in restoreListeners) {
                    listener.onRestoreError(code.first, 0, code.second, 0L, 0L)
                }
                return@execute
            }
            config.backupFileFd = descriptor.fd
            config.progressCb = unnamed.BackupRestoreCallbacks(kotlin.jvm.internal.Ref.LongRef())
            getBackupApi().restore({ code, restored ->
                descriptor.close()
                AppLog.info(TAG, "restore", "code=$code | messages=$restored")
                restoreState.state = STATUS_IDLE
                updateProgress(100)
                for (listener in restoreListeners) {
                    if (code == 0) {
                        listener.onRestoreCompleted(backup, packageName, BackupErrorCodes.SUCCESS)
                    } else {
                        listener.onRestoreError(BackupErrorCodes.GENERIC_ERROR.first, code, BackupErrorCodes.GENERIC_ERROR.second, 0L, 0L)
                    }
                }
                if (code == 0) {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(COMLibApp.getContext())
                        .sendBroadcast(android.content.Intent("action.load.chat"))
                }
            }, config)
        }
    }

    /** [callback] is told when a backup search ends. */
    @JvmStatic
    fun addBackupCallback(callback: BackupSearchCallback) {
        searchCallbacks.addIfAbsent(callback)
    }

    @JvmStatic
    fun removeBackupCallback(callback: BackupSearchCallback) {
        searchCallbacks.remove(callback)
    }

    /**
     * Looks again for the backups of [sourceTypes] (0 this device, 1 the backup server) among the
     * known ones, on a worker thread: local backups whose file is gone are dropped. The search
     * callbacks get the result.
     */
    @JvmStatic
    fun searchBackups(sourceTypes: List<Int>, localOnly: Boolean) {
        isSearching = true
        worker.execute {
            val context = COMLibApp.getContext()
            val found = ArrayList<Backup>()
            val codes = ArrayList<Pair<Int, String>>()
            try {
                for (source in sourceTypes) {
                    when (source) {
                        Backup.TYPE_LOCAL -> {
                            PreferenceStore.getInstance(true).getStringSet(PREF_LOCAL_BACKUPS, emptySet())
                                .map { LocalBackup(Uri.parse(it)) }.filterNot { it in localBackups }.let { localBackups.addAll(it) }
                            localBackups.removeAll { backup ->
                                val handler = BackupHandlers.handlers.firstOrNull { it.canHandle(context, backup.uri) }
                                handler == null || !handler.exists(context, backup.uri)
                            }
                            saveLocalBackups()
                            found.addAll(localBackups)
                            codes.add(BackupErrorCodes.SUCCESS)
                        }
                        Backup.TYPE_SERVER -> {
                            if (localOnly) {
                                continue
                            }
                            found.addAll(serverBackups)
                            codes.add(BackupErrorCodes.SUCCESS)
                        }
                        else -> codes.add(BackupErrorCodes.NOT_SUPPORTED)
                    }
                }
            } finally {
                isSearching = false
            }
            AppLog.debug(TAG, "searchBackups", "sources=$sourceTypes | found=${found.size}")
            for (callback in searchCallbacks) {
                callback.onBackupSearchFinished(!localOnly, sourceTypes, found, codes)
            }
        }
    }

    /**
     * Deletes [backups] on a worker thread: local backup files are removed; server backups can
     * only be deleted by the backup server, so [callback] gets [BackupErrorCodes.NOT_SUPPORTED]
     * for them. The search callbacks are then told of the backups left.
     */
    @JvmStatic
    fun deleteBackups(backups: List<Backup>, callback: BackupDownloadCallback?) {
        val toDelete = ArrayList(backups)
        worker.execute {
            val context = COMLibApp.getContext()
            var result = BackupErrorCodes.SUCCESS
            for (backup in toDelete) {
                if (backup is LocalBackup) {
                    val deleted = BackupHandlers.delete(context, backup.uri)
                    AppLog.debug(TAG, "deleteBackups", "${backup.uri} removed. success=$deleted")
                    if (deleted) {
                        localBackups.remove(backup)
                        saveLocalBackups()
                    } else {
                        result = BackupErrorCodes.GENERIC_ERROR
                    }
                } else {
                    result = BackupErrorCodes.NOT_SUPPORTED
                }
            }
            if (result == BackupErrorCodes.SUCCESS) {
                callback?.onSuccess(toDelete)
            } else {
                callback?.onError(result)
            }
            callback?.onFinish()
            // The search callbacks (the backup list) get the backups left.
            searchBackups(listOf(Backup.TYPE_SERVER, Backup.TYPE_LOCAL), false)
        }
    }

    /** Works out what a backup with these options would take; the result is kept in [estimates]. */
    @JvmStatic
    fun requestEstimates(includeMedia: Boolean, includeBlockedThreads: Boolean) {
        val config = BackupConfig(includeMedia, includeBlockedThreads, "")
        getBackupApi().backupDryRun({ result ->
            estimates = result
            for (listener in backupListeners) {
                listener.onEstimatesReady(result)
            }
        }, config)
    }

    /** Forgets the pending action request stored under [key]. */
    @JvmStatic
    fun clearActionRequestKey(key: String) {
        AppLog.debug(TAG, "clearActionRequestKey", "key=$key")
        PreferenceStore.getInstance(true).remove(key)
    }

    override fun onEventRegistration(
        state: Session.SessionState?,
        error: Session.SessionRegistrationError?,
        code: Int,
        expires: Int
    ) {
        AppLog.debug(TAG, "onEventRegistration", "state=$state | error=$error | code=$code")
    }
}
