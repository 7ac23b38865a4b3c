package unnamed

import android.content.Context
import com.google.android.mms.pdu.PduPart
import java.io.File

/** Makes the MMS part of a file of one kind. */
interface MmsPartFactory {
    fun createPduPart(context: Context, file: File, mimeType: HzFileReference): PduPart
}
