package app.base

import java.net.HttpURLConnection
import java.net.URL

/**
 * A finished connection setup that opens connections with its settings.
 */
interface ConfigurationResult {
    fun open(url: URL): HttpURLConnection
}
