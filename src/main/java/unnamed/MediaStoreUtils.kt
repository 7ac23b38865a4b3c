package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp

/** The phone's shared media store (the gallery). */
object MediaStoreUtils {
    /**
     * Whether media can be saved to the gallery now: the shared storage is mounted and, before
     * Android 10, the app may write to it.
     */
    @JvmStatic
    fun isAvailable(): Boolean {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }
}
