package unnamed;

/**
 * The QR code service returned by QRCodeManager.getInstance().
 */
public interface QRCodeService {
}
