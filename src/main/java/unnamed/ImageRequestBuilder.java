/*
 * Request builder typed by its transcode type, adding nothing to RequestBuilderBase.
 */
package unnamed;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilderBase<ImageRequestBuilder<TranscodeType>, TranscodeType> {
}
