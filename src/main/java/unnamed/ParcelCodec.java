package unnamed;

/**
 * The same optional-parcelable codec as {@link ParcelHelper}, under the name the location proxy
 * uses.
 */
public final class ParcelCodec extends ParcelHelper {

    private ParcelCodec() {
    }
}
