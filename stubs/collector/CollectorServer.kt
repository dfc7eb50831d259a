// Stand-in for the collection server, on the JDK's HTTP server at 127.0.0.1.
package collector

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray

/**
 * Accepts event batches: a JSON array body is kept and answered 200, anything else 400.
 */
class CollectorServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val bodies: MutableList<String> = CopyOnWriteArrayList()

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/collect"

    fun start() {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val accepted = runCatching { JSONArray(body) }.isSuccess
            if (accepted) bodies.add(body)
            exchange.sendResponseHeaders(if (accepted) 200 else 400, -1)
            exchange.close()
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }
}
