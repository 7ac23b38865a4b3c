/*
 * Adapts both callback interfaces onto two untyped constructor values, which each callback casts
 * to what it expects.
 */
package unnamed

import android.os.ParcelFileDescriptor
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.ConversationAPI
import java.util.concurrent.CountDownLatch

// Serves two callbacks: a file lookup (holder and latch) and a restore check (descriptor and callback).
class RestoreFileCallback(val resource: Any, val completion: Any) : BackupAPI.RestoreCheckStatusCallback, ConversationAPI.FileCallback {
    /**
     * The result is stored before the latch is released, so a thread woken by await reads the
     * filled holder.
     */
    override fun onFile(transferInfo: FileTransferInfo) {
        (resource as FileTransferHolder).result = transferInfo
        (completion as CountDownLatch).countDown()
    }

    /**
     * The descriptor is closed before the status is forwarded, and either cast throws if the
     * instance was built for file lookups.
     */
    override fun onRestoreCheck(i: Int, hasEnoughSpace: Boolean) {
        val callback = completion as BackupAPI.RestoreCheckStatusCallback
        ActivityUtils.closeQuietly(resource as ParcelFileDescriptor)
        callback.onRestoreCheck(i, hasEnoughSpace)
    }
}
