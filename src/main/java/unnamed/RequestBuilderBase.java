package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Base of the image request builders: carries Glide's request options (placeholders, cache
 * policy, transformations...), each setter returning the concrete builder {@code SELF}.
 *
 * @param <SELF>          The concrete builder type.
 * @param <TranscodeType> Type of the resource the request delivers.
 */
public abstract class RequestBuilderBase<SELF extends RequestBuilderBase<SELF, TranscodeType>, TranscodeType>
        extends BaseRequestOptions<SELF> {
}
