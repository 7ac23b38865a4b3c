/*
 * Runs one of two jobs chosen by children. With 0, it records a pairing between a stored contact
 * and an address-book contact, then notifies the AddOrUpdateContactTask. Any other value starts a
 * server backup upload. The three object fields hold that job's inputs and are cast to the types
 * the chosen branch needs, so a mismatch throws ClassCastException.
 */
package unnamed

import android.os.Parcelable
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.ixvano.android.msg.db.WmcDatabase
import com.dortatra.wcl.NABContact

class TaskRunnable8 : Runnable{

    val children: Int

    val handler: Any?

    val javaClass: Parcelable?

    val browser: Any?


    constructor(id: Any?, rdd: Parcelable?, browser: Any?, children: Int) {
        this.children = children
        handler = id
        javaClass = rdd
        this.browser = browser
    }


    override fun run() {
        when (children) {
            0 -> {
                val ds = handler as AddOrUpdateContactTask
                val roomContact = javaClass as Contact
                val pair = ContactIdPair(roomContact.id, (browser as NABContact).id, false)
                val dao = WmcDatabase.getInstance().contactIdPairDao()
                val database = dao.database
                // The insert runs between beginTransaction and endTransaction.
                // setTransactionSuccessful is reached only if the insert returns normally, so a
                // throwing insert is rolled back while endTransaction still runs.
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                try {
                    dao.insertionAdapter.insertAndReturnId(pair)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                Logger.debug("AndroidWithNabAddressBookEventAddOrUpdateContactTask", "handleOnContactAdded.runnable", "run.addContact.handleOnContactAdded. Record inserted. pair=" + pair);
                // notifyFinished is reached only after the transaction has ended; an exception
                // from the insert propagates out of run, and the task is then not notified.
                ds.notifyFinished()
            }
            else -> {
                val backupService = this.handler as ServerBackupProvider
                val cloudBackup = javaClass as ServerBackup
                val callback = browser as BackupManager.BackupResultCallback
                // The upload request is built from the backup, and its outcome reaches the
                // callback only through ServerBackupUploadCallback.
                val serverAPI = backupService.api.serverAPI
                val backupUploadRequest = cloudBackup.toRequest()
                // The upload is asynchronous; its result reaches the callback through
                // ServerBackupUploadCallback.
                serverAPI.uploadBackup(backupUploadRequest).enqueue(ServerBackupUploadCallback(
                        backupService, cloudBackup, callback))
            }
        }
    }
}
