package unnamed

import java.net.URL

/**
 * One item to transfer, known by its [id] and [name].
 */
open class TransferItem(val id: String, val name: String)

/**
 * A web resource to download from [url] (given as [address]).
 */
open class WebResource(id: String, name: String, val address: String, val url: URL) : TransferItem(id, name)

/**
 * A web resource whose request carries the header [headerKey]: [headerValue].
 */
class WebResourceWithHeaders(id: String, name: String, address: String, url: URL, val headerKey: String?, val headerValue: String?) :
    WebResource(id, name, address, url)
