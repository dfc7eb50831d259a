/*
 * Drives AttributionManager end to end under Robolectric. It seeds a device advertising id, starts
 * a local CollectorServer and writes an encrypted event mapping file, then configures the manager
 * and reports events both before and after startReporter. Finally it polls the collector's
 * received bodies until every expected event name shows up or 30 seconds pass. The mapping file
 * uses the format CryptoHelper decrypts: Base64 of AES/ECB/PKCS5Padding ciphertext under the key
 * string that is also passed to setEncryptionConfig.
 */
import android.provider.Settings
import android.util.Base64
import collector.CollectorServer
import com.galnovel.analysiscustom.data.AttributionManager
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Runs the SDK as an app would, against the collection-server stand-in, and prints what it got.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // loadAdvertisingId reads this settings key, as DeviceValuesTest shows.
        Settings.Secure.putString(app.contentResolver, "advertising_id", "example-advertising-id")
        val collector = CollectorServer().apply { start() }

        // The event mapping file: "purchase" is sent as "af_purchase", its "price" as "af_revenue".
        val key = "example-key-0001"
        val mapping = """[{"event":{"purchase":"af_purchase"},"parameter":{"price":"af_revenue"}}]"""
        // The key string is 16 bytes long, so this is AES-128.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        val mapFile = File(app.filesDir, "event_map.dat")
        mapFile.writeText(Base64.encodeToString(cipher.doFinal(mapping.toByteArray()), Base64.DEFAULT))

        val manager = AttributionManager()
        manager.init(app, 1001, "example-appsflyer-id")
        manager.setUrl(collector.url)
        manager.setCountry("DE")
        manager.setRegion("FR")
        manager.setLocale("IT")
        manager.setEncryptionConfig(mapFile.absolutePath, key)
        // The mapping turns this event into af_purchase and price into af_revenue; level_up has no
        // mapping entry and is expected under its own name.
        manager.reportEvent("purchase", """{"price":9.99,"currency":"EUR"}""")
        manager.reportEvent("level_up", """{"level":3}""")
        manager.reportConversion("Non-organic", "spring_sale", "example_network", "group_a", "ad_1", "{}")
        // Events reported before startReporter are expected to arrive as well, along with open_app
        // and install_app, which the test never reports itself.
        manager.startReporter()
        manager.reportEvent("tutorial_done", null)

        val expected = listOf("open_app", "install_app", "af_purchase", "level_up", "tutorial_done")
        val deadline = System.currentTimeMillis() + 30_000
        // Quoted names must match as whole JSON strings, so af_purchase never counts as purchase;
        // the check repeats every 100 ms.
        while (System.currentTimeMillis() < deadline && !expected.all { name -> collector.bodies.any { "\"$name\"" in it } }) {
            Thread.sleep(100)
        }
        manager.release()
        collector.stop()
        collector.bodies.forEach { println("collector accepted: $it") }
        // This repeats the loop condition, so a timeout fails here with the message below.
        check(expected.all { name -> collector.bodies.any { "\"$name\"" in it } }) { "not every event arrived" }
    }
}
