/*
 * Mutable connection settings: two timeouts, plus HTTPS and HTTP callbacks that do nothing unless
 * a configuration block replaces them.
 */
package app.http

import app.base.ConnectionBase
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

class ConnectionHandler : ConnectionBase() {
    var connectTimeout: Int = 100000
    var readTimeout: Int = 100000

    var httpsCallback: ((HttpsURLConnection) -> Unit) = {}
    var httpCallback: (HttpURLConnection.() -> Unit) = {}

}
