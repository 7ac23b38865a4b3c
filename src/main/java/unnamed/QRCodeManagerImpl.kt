package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.vcard.VCard
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** The QR code service that [com.ixvano.android.msg.qrcode.management.QRCodeManager.getInstance] hands out. */
class QRCodeManagerImpl : QRCodeService, QrCodeLinkHandler {

    /** The screens told of QR code events (the scanning ones are [QRCodeScanListener]s). */
    val listeners = CopyOnWriteArrayList<Any>()

    /** The request of the user's QR code that runs, while one runs. */
    @Volatile
    var currentRequest: Runnable? = null

    /** The handler the expiry of the user's QR code is timed on, while a screen shows the code. */
    @Volatile
    var handler: Handler? = null

    private val worker = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "QRCodeManager").apply { isDaemon = true }
    }

    /**
     * Gets the user's QR code for the [MyQRCodeListener]s: the code made before while it is valid,
     * or a new one (see [requestNewQrCode]); an expired code is reported expired.
     */
    fun start() {
        val request = Runnable { loadQrCode(false) }
        currentRequest = request
        worker.execute(request)
    }

    /** Makes a new QR code of the user, whatever the current one; the listeners get it. */
    fun requestNewQrCode() {
        val request = Runnable { loadQrCode(true) }
        currentRequest = request
        worker.execute(request)
    }

    /**
     * Runs on the worker: the code is the user's contact card (a vCard with the own number, which
     * the QR code scanner of the app reads as a contact), drawn into a PNG kept in the app's files
     * and valid for [VALIDITY_MS].
     */
    private fun loadQrCode(forceNew: Boolean) {
        val qrListeners = listeners.filterIsInstance<MyQRCodeListener>()
        val preferences = PreferenceStore.getInstance(true)
        val fileService = FileManagerProvider.getInstance() as FileServiceImpl
        val storedId = preferences.getString(PREF_IMAGE_FILE_ID, null)
        val storedFile = if (storedId.isNullOrEmpty()) null else fileService.getFile(storedId)
        val expiry = preferences.getLong(PREF_EXPIRATION, 0L)
        try {
            if (!forceNew && storedFile != null && storedFile.isFile) {
                val expired = expiry <= System.currentTimeMillis()
                if (expired) {
                    qrListeners.forEach { it.showExpiredState() }
                } else {
                    qrListeners.forEach { it.onMyQRCodeReady(storedFile.absolutePath, Date(expiry), false) }
                    scheduleExpiry(expiry)
                }
                return
            }
            val ownUri = ActivityUtils.getOwnUri()
            val number = ownUri?.getUsername()
            if (number.isNullOrEmpty()) {
                AppLog.error(TAG, "loadQrCode", "Own number not known")
                qrListeners.forEach { it.showGenerateErrorAsync() }
                return
            }
            val content = "BEGIN:VCARD\nVERSION:3.0\nTEL:$number\nEND:VCARD"
            val file = File(fileService.filesDir, IMAGE_FILE_NAME)
            writeQrCode(content, file)
            val newExpiry = System.currentTimeMillis() + VALIDITY_MS
            preferences.putString(PREF_IMAGE_FILE_ID, fileService.getFileId(file.absolutePath))
            preferences.putLong(PREF_EXPIRATION, newExpiry)
            AppLog.debug(TAG, "loadQrCode", "New QR code at $file")
            qrListeners.forEach { it.onMyQRCodeReady(file.absolutePath, Date(newExpiry), false) }
            scheduleExpiry(newExpiry)
        } catch (e: WriterException) {
            AppLog.error(TAG, "loadQrCode", "Unable to make the QR code: ${e.message}")
            qrListeners.forEach { it.showGenerateErrorAsync() }
        } catch (e: IOException) {
            AppLog.error(TAG, "loadQrCode", "Unable to save the QR code: ${e.message}")
            qrListeners.forEach { it.showGenerateErrorAsync() }
        } finally {
            currentRequest = null
        }
    }

    /** Draws [content] as a QR code into the PNG [file]. */
    private fun writeQrCode(content: String, file: File) {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, IMAGE_SIZE, IMAGE_SIZE)
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw IOException("PNG compression failed")
            }
        }
    }

    /** Tells the listeners, on the [handler] of the screen shown, when the code expires at [expiry]. */
    private fun scheduleExpiry(expiry: Long) {
        val target = handler ?: Handler(Looper.getMainLooper()).also { handler = it }
        target.removeCallbacksAndMessages(null)
        target.postDelayed({
            listeners.filterIsInstance<MyQRCodeListener>().forEach { it.showExpiredState() }
        }, (expiry - System.currentTimeMillis()).coerceAtLeast(0L))
    }

    /**
     * Handles the [text] of a code scanned by a screen of [scanType]: a vCard is saved to a file
     * and handed over as a contact, a link is handed over to be opened; anything else fails.
     */
    fun processScan(scanType: Int, text: String?) {
        val scanListeners = listeners.filterIsInstance<QRCodeScanListener>()
        AppLog.debug("QRCodeManager", "processScan", "scanType=$scanType")
        scanListeners.forEach { it.stopCamera() }
        if (text != null && text.trimStart().startsWith("BEGIN:VCARD", ignoreCase = true)) {
            val file = File(COMLibApp.getContext().cacheDir, "qr_code_" + System.currentTimeMillis() + ".vcf")
            file.writeText(text)
            val vCard = VCard.loadFromFile(file.absolutePath)?.firstOrNull()
            if (vCard != null) {
                scanListeners.forEach { it.onContactScanned(vCard, file.absolutePath) }
                return
            }
        } else if (text != null && Uri.parse(text.trim()).scheme != null) {
            val uri = Uri.parse(text.trim())
            // A chatbot's link waits for the chatbot cache to be loaded.
            val store = (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store
            if (isChatbotLink(uri) && !store.isLoaded()) store.addListener(ChatbotsLoadedListener(this, store, uri)) else processLink(uri)
            return
        }
        scanListeners.forEach { it.onScanFailed(1) }
    }

    /** A chatbot's link opens its chat (the scan screens' [QRCodeScanListener.openUri]); another link opens in the app that shows it. */
    override fun processLink(link: Uri) {
        val context = COMLibApp.getContext()
        listeners.filterIsInstance<QRCodeScanListener>().forEach {
            if (isChatbotLink(link)) it.openUri(link)
            else ActivityUtils.tryStartActivity(context, Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            it.restartCamera()
        }
    }

    /** `sip:<service id>` or `sms:<number>?service_id=<service id>` (see ExternalIntentReceiverActivity). */
    private fun isChatbotLink(link: Uri) = link.scheme == "sip" || link.schemeSpecificPart.contains("service_id=")

    private companion object {
        const val TAG = "QRCodeManager"
        const val PREF_IMAGE_FILE_ID = "preferences_current_qr_code_image_file_id"
        const val PREF_EXPIRATION = "preferences_current_qr_code_expiration_date"
        const val IMAGE_FILE_NAME = "my_qr_code.png"
        const val IMAGE_SIZE = 512

        /** How long a QR code of the user is valid: 30 days. */
        const val VALIDITY_MS = 30L * 24 * 60 * 60 * 1000
    }
}
