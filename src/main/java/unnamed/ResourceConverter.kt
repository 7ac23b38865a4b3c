package unnamed

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource

/** A Glide resource of any type. */
typealias LoadedResource = Resource<*>

/**
 * Converts a loaded Glide resource into another resource (Glide's ResourceTranscoder with its
 * types left open), e.g. an animated GIF into its bytes.
 */
interface ResourceConverter {
    fun transcode(resource: LoadedResource, options: Options): LoadedResource?
}
