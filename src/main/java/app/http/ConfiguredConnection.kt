/*
 * Turns a ConnectionHandler's settings into opened connections. open applies the connect and read
 * timeouts, runs httpsCallback only for HTTPS connections and then httpCallback for every
 * connection, and returns the connection with the I/O left to the caller.
 */
package app.http

import app.base.ConfigurationResult
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * Opens connections with the timeouts and callbacks of [handler].
 */
class ConfiguredConnection(private val handler: ConnectionHandler) : ConfigurationResult {
    override fun open(url: URL): HttpURLConnection {
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = handler.connectTimeout
        connection.readTimeout = handler.readTimeout
        if (connection is HttpsURLConnection) handler.httpsCallback(connection)
        handler.httpCallback(connection)
        return connection
    }
}
