package unnamed;

/**
 * The same base of tagged-field parcelables as {@link ParcelBase}, under the name map options use.
 */
public abstract class ParcelableBase extends ParcelBase {
}
