/*
 * Posts one JSON body per send call to the configured URL, optionally to a fixed IP address while
 * still presenting the URL's host. send builds the connection through ConnectionConfigurer with
 * 15-second timeouts, writes the body as UTF-8 and treats any 2xx code as success; an IOException,
 * including a malformed URL, gives false.
 */
package app.network

import app.http.ConnectionConfigurer
import java.io.IOException
import java.net.URL
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

/**
 * Posts event batches to the collection endpoint.
 */
object ApiClient {
    /**
     * Volatile, so a value set on one thread is seen by send on another.
     */
    @Volatile
    private var url: String = ""

    @Volatile
    private var ip: String = ""

    fun setUrl(url: String) {
        this.url = url
    }

    /** When not empty, batches go to this address instead of the URL's host. */
    fun setIp(ip: String) {
        this.ip = ip
    }

    /** POSTs [content] as JSON; true on a 2xx answer. */
    fun send(cnt: Long, content: String?): Boolean {
        // An empty URL or an empty body returns false without any network call.
        if (url.isEmpty() || content.isNullOrEmpty()) return false
        return try {
            val target = URL(url)
            // Read once into a local, so a concurrent setIp cannot change the address between
            // building the endpoint and setting the Host header.
            val address = ip
            // Keeps the protocol, port and path with query of the URL and replaces only the host;
            // a port of -1 (none given in the URL) stays the scheme's default.
            val endpoint = if (address.isEmpty()) target else URL(target.protocol, address, target.port, target.file)
            val connection = ConnectionConfigurer.configure {
                connectTimeout = 15000
                readTimeout = 15000
                // The certificate is checked against the URL's host, not against the IP the
                // connection actually goes to.
                httpsCallback = { https ->
                    https.hostnameVerifier = HostnameVerifier { _, session ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(target.host, session)
                    }
                }
                httpCallback = {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    if (address.isNotEmpty()) setRequestProperty("Host", target.authority)
                }
            }.open(endpoint)
            try {
                connection.outputStream.use { it.write(content.toByteArray(Charsets.UTF_8)) }
                // Reading responseCode completes the request; 3xx, 4xx and 5xx codes all count as
                // failure.
                connection.responseCode in 200..299
            } finally {
                // disconnect runs even when writing the body or reading the code throws.
                connection.disconnect()
            }
        } catch (_: IOException) {
            false
        }
    }
}
