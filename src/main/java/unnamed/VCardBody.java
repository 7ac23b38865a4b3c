package unnamed;

/** A vCard that the QR code server hands out ({@link QrCodeService#getVCard}). */
public final class VCardBody {
}
