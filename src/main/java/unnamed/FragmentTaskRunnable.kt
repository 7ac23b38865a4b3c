package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R
import com.ixvano.android.msg.storage.StorageManager
import java.io.File

/**
 * Runs [action] on a screen: 3 on an audio quick share resets the recording (the audio focus was lost);
 * 3 on a profile picture preview saves the picture to the device's pictures and tells the user.
 */
class FragmentTaskRunnable(@JvmField val fragment: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when {
            action == 3 && fragment is QuickShareRecordAudioFragment -> fragment.resetRecording()
            action == 3 && fragment is ProfileImagePreviewFragment -> savePicture(fragment)
            else -> AppLog.error("FragmentTaskRunnable", "run", "Unsupported action=$action for $fragment")
        }
    }

    private fun savePicture(fragment: ProfileImagePreviewFragment) {
        fragment.waitImageSaveIfNecessary()
        val source = (FileManagerProvider.get() as FileManagerImpl).getFile(fragment.imageFileId)
        val manager = MediaStorePublisher.getInstance()
        val folder = manager.getMediaFolder(FileIdUtils.fromPath(source.path), (StorageManager.getInstance() as AppStoragePaths).mediaRelativePath)
        val target = folder?.let { File(it, source.name) }
        val saved = target != null && source.isFile && runCatching { source.copyTo(target, true) }.isSuccess
        if (saved) {
            manager.notifyFileStored(target!!.path)
        }
        fragment.postOnUi(Runnable {
            fragment.context?.let { Toast.makeText(it, if (saved) R.string.media_exchange_file_saved else R.string.media_exchange_file_not_saved, Toast.LENGTH_SHORT).show() }
        })
    }
}
