package unnamed

import android.util.Base64
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

/**
 * The HTTP client of one server ([PushClientBuilder.service]), made by [ConnectionFactory]: the
 * calls go through an OkHttp client with the builder's timeout and interceptors, and answer the
 * server's authentication challenges (HTTP digest and/or basic, per [PushClientBuilder.authTypes])
 * with the builder's user name and password.
 */
class PushClient(builder: PushClientBuilder) : Call.Factory {

    /** What a [PushClient] is made of. */
    class PushClientBuilder(@JvmField val service: HttpServiceInfo) {
        @JvmField
        var username: String = ""

        @JvmField
        var password: String = ""

        /** The authentication schemes answered: "digest", "basic" (case ignored). */
        @JvmField
        var authTypes: List<String> = emptyList()

        /** The connect, read and write timeout. */
        @JvmField
        var timeoutMillis: Long = 30_000L

        /** The port the calls go to; 0 keeps their URLs' port. */
        @JvmField
        var port: Int = 0

        /** The sockets' send and receive buffer size; 0 keeps the system's. */
        @JvmField
        var bufferSize: Int = 0

        /** Run on every call, in order, before the request goes out. */
        @JvmField
        val interceptors: MutableList<Interceptor> = ArrayList()
    }

    /** The OkHttp client the calls go through. */
    @JvmField
    val client: OkHttpClient

    init {
        val http = OkHttpClient.Builder()
            .connectTimeout(builder.timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(builder.timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(builder.timeoutMillis, TimeUnit.MILLISECONDS)
        for (interceptor in builder.interceptors) {
            http.addInterceptor(interceptor)
        }
        val port = builder.port
        if (port > 0) {
            http.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().port(port).build()).build())
            }
        }
        if (builder.bufferSize > 0) {
            http.socketFactory(BufferedSocketFactory(builder.bufferSize))
        }
        val types = builder.authTypes.map { it.lowercase() }
        if (types.isNotEmpty()) {
            http.authenticator(ChallengeAuthenticator(builder.username, builder.password,
                "digest" in types, "basic" in types))
        }
        client = http.build()
    }

    override fun newCall(request: Request): Call = client.newCall(request)

    /** Makes sockets with [size] as their send and receive buffer size. */
    private class BufferedSocketFactory(private val size: Int) : javax.net.SocketFactory() {
        private val system = javax.net.SocketFactory.getDefault()

        private fun sized(socket: java.net.Socket) = socket.apply {
            sendBufferSize = size
            receiveBufferSize = size
        }

        override fun createSocket() = sized(system.createSocket())
        override fun createSocket(host: String, port: Int) = sized(system.createSocket(host, port))
        override fun createSocket(host: String, port: Int, localHost: java.net.InetAddress, localPort: Int) =
            sized(system.createSocket(host, port, localHost, localPort))
        override fun createSocket(host: java.net.InetAddress, port: Int) = sized(system.createSocket(host, port))
        override fun createSocket(address: java.net.InetAddress, port: Int, localAddress: java.net.InetAddress, localPort: Int) =
            sized(system.createSocket(address, port, localAddress, localPort))
    }

    /** Answers a 401 once, with digest (MD5, qop auth) or basic credentials as the server asks. */
    private class ChallengeAuthenticator(
        private val username: String,
        private val password: String,
        private val digest: Boolean,
        private val basic: Boolean
    ) : Authenticator {

        private val random = SecureRandom()

        override fun authenticate(route: Route?, response: Response): Request? {
            val request = response.request()
            if (request.header("Authorization") != null) {
                // These credentials were refused already.
                return null
            }
            for (challenge in response.headers("WWW-Authenticate")) {
                val scheme = challenge.substringBefore(' ').trim()
                if (digest && scheme.equals("Digest", ignoreCase = true)) {
                    return request.newBuilder()
                        .header("Authorization", digestHeader(request, parse(challenge.substringAfter(' '))))
                        .build()
                }
                if (basic && scheme.equals("Basic", ignoreCase = true)) {
                    return request.newBuilder()
                        .header("Authorization", Credentials.basic(username, password))
                        .build()
                }
            }
            return null
        }

        private fun digestHeader(request: Request, params: Map<String, String>): String {
            val realm = params["realm"].orEmpty()
            val nonce = params["nonce"].orEmpty()
            val url = request.url()
            val uri = url.encodedPath() + (url.encodedQuery()?.let { "?$it" } ?: "")
            val ha1 = md5("$username:$realm:$password")
            val ha2 = md5("${request.method()}:$uri")
            val qopAuth = params["qop"]?.split(',')?.any { it.trim() == "auth" } == true
            val header = StringBuilder("Digest username=\"$username\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\"")
            if (qopAuth) {
                val nc = "00000001"
                val bytes = ByteArray(8).also { random.nextBytes(it) }
                val cnonce = Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
                header.append(", qop=auth, nc=$nc, cnonce=\"$cnonce\"")
                header.append(", response=\"").append(md5("$ha1:$nonce:$nc:$cnonce:auth:$ha2")).append('"')
            } else {
                header.append(", response=\"").append(md5("$ha1:$nonce:$ha2")).append('"')
            }
            params["opaque"]?.let { header.append(", opaque=\"$it\"") }
            header.append(", algorithm=MD5")
            return header.toString()
        }

        /** The name=value pairs of a challenge (values quoted or not). */
        private fun parse(text: String): Map<String, String> {
            val result = HashMap<String, String>()
            val regex = Regex("""(\w+)\s*=\s*(?:"([^"]*)"|([^,\s]*))""")
            for (match in regex.findAll(text)) {
                val value = match.groupValues[2].ifEmpty { match.groupValues[3] }
                result[match.groupValues[1].lowercase()] = value
            }
            return result
        }

        private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
