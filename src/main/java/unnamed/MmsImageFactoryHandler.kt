/*
 * Turns an image file into an MMS part, resizing the image when the file exceeds the configured
 * image size limit.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.ixvano.android.msg.WmcApplication
import com.dortatra.wcl.COMLibApp
import com.google.android.mms.pdu.PduPart
import java.io.File

class MmsImageFactoryHandler() : MmsPartFactory{
    override fun createPduPart(context: Context, file: File, mimeType: HzFileReference): PduPart {
        val imageHelper = ImagePartHelper(context, Uri.fromFile(file))
        val sizeLimits = AppFeatures.sizeLimits
        val initialized = WmcApplication.initialized
        val sizeLimit = AppFeatures.Limits.getImageSizeLimit(COMLibApp.getContext())
        AppLog.debug(
            "MmsFactoryHandlerImage",
            "generatePduPart",
            "Checking size of photo: " + file.name + " with size " + file.length() + ". The limit size is: " + sizeLimit
        )
        // Example: a 300000-byte file with a 200000 limit is resized; if resizing yields null, the
        // next line uses the unresized image instead.
        val resizedPart = if (file.length() > sizeLimit) imageHelper.getResizedImageAsPart(sizeLimit) else null
        val part = if (file.length() <= sizeLimit || resizedPart == null) imageHelper.getNotResizedImageAsPart() else resizedPart
        // The file name, as UTF-8 bytes, becomes both the part's filename and its name.
        val bytes = file.name.toByteArray(Charsets.UTF_8)
        part.setFilename(bytes)
        part.setName(bytes)
        val contentType = part.getContentType()
        // A content type already set on the part wins; otherwise the reference's toString(1) form
        // is used.
        part.setContentType(contentType ?: mimeType.toString(1).toByteArray(Charsets.UTF_8))
        return part;
    }
}
