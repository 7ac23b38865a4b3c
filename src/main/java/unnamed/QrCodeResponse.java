package unnamed;

/** The QR code server's answer to a QR code request ({@link QrCodeService}). */
public final class QrCodeResponse {
}
