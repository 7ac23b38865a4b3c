package unnamed;

/**
 * Declarative HTTP service; the msisdn is placed in the request path.
 */
public interface QrCodeService {

    /**
     * Requests generation of a QR code for the provided msisdn.
     *
     * @param msisdn Provided MSISDN.
     * @return QR code response.
     */
    @HttpPost("generateQRCode/{msisdn}")
    ApiCall<QrCodeResponse> generateQrCode(@PathParam("msisdn") String msisdn);

    /**
     * Requests a QR code for the provided msisdn.
     *
     * @param msisdn Provided MSISDN.
     * @return QR code response.
     */
    @HttpGet("QrCode/{msisdn}")
    ApiCall<QrCodeResponse> getQrCode(@PathParam("msisdn") String msisdn);

    /**
     * Requests a vCard from the given URL.
     *
     * @param url URL of the vCard.
     * @return Vcard data.
     */
    @RequestHeaders("Accept: text/vcard")
    @HttpGet
    ApiCall<VCardBody> getVCard(@RequestUrl String url);

}
