package unnamed;

/** A resource made by a decoder: a {@link CacheableFactory} held by the image loader. */
public interface DecodedResource extends CacheableFactory {
}
