/*
 * Asks the file manager to dump all its file records as JSON into a temporary file in an internal
 * storage directory. It then parses that JSON into DumpedFileInfo entries and deletes the file.
 * Runs on a worker thread because it blocks on disk I/O. A null parse result becomes an empty
 * array.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.ixvano.android.msg.storage.StorageManager
import com.dortatra.wcl.COMLibApp
import java.io.File

object CoreDumpReader {

    @JvmStatic
    @WorkerThread
    fun readCoreDump(): Array<DumpedFileInfo> {
        val internalDir = (StorageManager.getInstance() as StorageManagerImpl).getFilePath(0, 6)
        val dumpFile = File(internalDir, FILENAME)
        // mkdirs returns false when the directory already exists, so a dump left over from an
        // earlier call is removed first.
        if (!dumpFile.parentFile!!.mkdirs()) {
            dumpFile.delete()
        }
        val fileManager = COMLibApp.comLibInstance().apis().fileManager()
        fileManager.dumpAllFiles(dumpFile.path)
        val json = dumpFile.readText()
        val files: Array<DumpedFileInfo>? = JsonConverter().fromJson(Array<DumpedFileInfo>::class.java, json)
        dumpFile.delete()
        return if (files != null) {
            files
        } else {
            arrayOf()
        }
    }

    private const val FILENAME = "core_dump.json"
}
