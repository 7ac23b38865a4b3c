/*
 * Turns a remote resource into a single transfer item. The resource data is read as a web object
 * and its url is parsed; a resource that carries headers is built only when the header key is
 * non-empty.
 */
package unnamed

import android.content.Context
import java.net.MalformedURLException
import java.net.URL

class WebResourceLoader : ResourceResolver {
    override fun isLocalResource(resource: Resource<*>): Boolean = false


    /**
     * A badly formed url makes the URL constructor throw MalformedURLException, which passes to
     * the caller.
     */
    @Throws(MalformedURLException::class)
    override fun resolve(context: Context, resource: Resource<*>): List<TransferItem> {
        val webObject =  resource.data as WebResourceObject
        val url = URL(webObject.url)
        val webResource = if (webObject.headerKey.isNullOrEmpty())  WebResource(webObject.id,webObject.name,webObject.url,url)
        else WebResourceWithHeaders(webObject.id,webObject.name,webObject.url,url,webObject.headerKey,webObject.headerValue)

        return ListUtils.singletonArrayList(webResource)
    }
}
