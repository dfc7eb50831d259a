/*
 * Tests two utilities. The first is a connection configurer whose builder block sets timeouts and
 * per-scheme callbacks that are applied to each connection it opens. The second is a holder that
 * has either a value or none.
 */
package app

import app.http.ConnectionConfigurer
import app.optional.CoroutineLauncher
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpAndOptionalTest {
    @Test
    fun configuredConnectionsGetTheTimeoutsAndCallbacks() {
        val https = mutableListOf<HttpsURLConnection>()
        val result = ConnectionConfigurer.configure {
            connectTimeout = 1234
            readTimeout = 5678
            httpsCallback = { https += it }
            httpCallback = { setRequestProperty("X-Test", "1") }
        }
        // The assertions only read back settings, so nothing needs to listen on port 1. An http
        // URL gets both timeouts and httpCallback, and it must never reach httpsCallback.
        val plain = result.open(URL("http://127.0.0.1:1/x"))
        assertEquals(1234, plain.connectTimeout)
        assertEquals(5678, plain.readTimeout)
        assertEquals("1", plain.getRequestProperty("X-Test"))
        assertTrue(https.isEmpty())
        // httpsCallback receives the same object that open returns, and only for the https URL, so
        // the list ends up holding exactly that one connection.
        val secure = result.open(URL("https://127.0.0.1:1/x"))
        assertEquals(listOf(secure), https)
    }

    @Test
    fun optionalHoldsAValueOrNone() {
        val some = CoroutineLauncher.of("v")
        assertTrue(some.isPresent())
        assertEquals("v", some.get)
        val none = CoroutineLauncher.empty<String>()
        assertFalse(none.isPresent())
        // Reading get on an empty holder must throw NoSuchElementException rather than return
        // null.
        assertThrows(NoSuchElementException::class.java) { none.get }
    }
}
