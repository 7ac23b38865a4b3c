package unnamed;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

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
    @POST("generateQRCode/{msisdn}")
    ApiCall<QrCodeResponse> generateQrCode(@Path("msisdn") String msisdn);

    /**
     * Requests a QR code for the provided msisdn.
     *
     * @param msisdn Provided MSISDN.
     * @return QR code response.
     */
    @GET("QrCode/{msisdn}")
    ApiCall<QrCodeResponse> getQrCode(@Path("msisdn") String msisdn);

    /**
     * Requests a vCard from the given URL.
     *
     * @param url URL of the vCard.
     * @return Vcard data.
     */
    @Headers("Accept: text/vcard")
    @GET
    ApiCall<VCardBody> getVCard(@Url String url);

}
