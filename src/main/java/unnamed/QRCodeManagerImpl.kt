package unnamed

/** The QR code service that [com.ixvano.android.msg.qrcode.management.QRCodeManager.getInstance] hands out. */
class QRCodeManagerImpl : QRCodeService
