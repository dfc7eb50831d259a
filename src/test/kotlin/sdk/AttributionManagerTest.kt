/*
 * Drives AttributionManager end to end under Robolectric against a local collector server whose
 * received JSON array bodies are inspected. Before each test, the collector starts, the
 * process-wide AnalyticsTracker fields are reset, and the manager is initialized and pointed at
 * the collector. After each test, the manager is released, the server stops and the ApiClient IP
 * is cleared, so no state carries into the next test. Uploads happen on a background reporter, so
 * tests poll the received bodies until a named event appears. The tests cover common parameters,
 * country codes, encrypted event mappings, queueing, retries, dropped values, conversions and
 * reporter settings.
 */
package sdk

import analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.util.Base64
import app.network.ApiClient
import collector.CollectorServer
import com.galnovel.analysiscustom.data.AttributionManager
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttributionManagerTest {
    private lateinit var app: Application
    private val collector = CollectorServer()
    /**
     * JUnit creates a new test object, and so a new manager, for each test. The AnalyticsTracker
     * it feeds is shared by the whole process.
     */
    private val manager = AttributionManager()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The advertising_id common parameter asserted below must equal the value written here.
        Settings.Secure.putString(app.contentResolver, "advertising_id", "ad-1")
        collector.start()
        // AnalyticsTracker is process-wide: each test starts as a first run would.
        listOf("countryCode", "ipCountryCode", "afCountryCode").forEach { setTracker(it, null) }
        setTracker("installTime", 0L)
        // The 7 and the af-7 passed here must come back as app_id and as the second id in the
        // common block.
        manager.init(app, 7, "af-7")
        manager.setUrl(collector.url)
    }

    @After
    fun tearDown() {
        manager.release()
        collector.stop()
        // ApiClient keeps the IP across tests, so it is reset after each one.
        ApiClient.setIp("")
    }

    private fun setTracker(field: String, value: Any?) =
        AnalyticsTracker::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, value)

    private fun events(): List<JSONObject> =
        collector.bodies.flatMap { body -> JSONArray(body).let { a -> (0 until a.length()).map { a.getJSONObject(it) } } }

    private fun awaitEvent(name: String, seconds: Int = 15): JSONObject {
        // Polls every 50 ms until the named event arrives or the deadline passes (15 s by
        // default). It then fails with all bodies seen.
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < deadline) {
            events().firstOrNull { it.getString("event_name") == name }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $name in ${collector.bodies}")
    }

    private fun writeMapping(mapping: String, key: String) = File(app.filesDir, "map.dat").apply {
        // Writes the mapping file the manager should read: AES in ECB mode with PKCS5 padding,
        // using the raw bytes of the key string, then Base64-encoded. The 16-character keys used
        // below give 128-bit keys.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        writeText(Base64.encodeToString(cipher.doFinal(mapping.toByteArray()), Base64.DEFAULT))
    }.absolutePath

    /**
     * getDeviceInfo returns JSON text, and parsing it exposes the common parameters.
     */
    private fun device() = JSONObject(manager.getDeviceInfo())

    @Test
    fun everyEventCarriesTheCommonParametersKeptAcrossRuns() {
        manager.startReporter()
        val common = awaitEvent("open_app").getJSONObject("common")
        assertEquals(7, common.getInt("app_id"))
        assertEquals("af-7", common.getString("appsflyer_id"))
        assertEquals("ad-1", common.getString("advertising_id"))
        val installTime = common.getLong("install_time")
        val userId = common.getString("customer_user_id")
        assertTrue(installTime > 0 && userId.isNotEmpty())
        // A new run reads the first run's install time back.
        setTracker("installTime", 0L)
        // Besides the install time, the customer user id must also survive a new init, so both are
        // stored rather than recomputed.
        manager.init(app, 7, "af-7")
        assertEquals(installTime, device().getLong("install_time"))
        assertEquals(userId, device().getString("customer_user_id"))
    }

    @Test
    fun countryCodesAreSentStoredAndNotClearedByEmptyValues() {
        manager.setCountry("DE")
        manager.setRegion("FR")
        manager.setLocale("IT")
        // An empty value after DE must not clear the stored country.
        manager.setCountry("")
        // Clearing the in-memory fields forces device info to come from stored values, which shows
        // all three codes were persisted.
        listOf("countryCode", "ipCountryCode", "afCountryCode").forEach { setTracker(it, null) }
        val info = device()
        assertEquals("DE", info.getString("country_code"))
        assertEquals("FR", info.getString("ip_country_code"))
        assertEquals("IT", info.getString("af_country_code"))
    }

    @Test
    fun eventMappingRenamesEventsAndFields() {
        // The mapping renames the event buy to e1 and the field price to p1. The same key encrypts
        // the file and is passed for decryption.
        manager.setEncryptionConfig(writeMapping("""[{"event":{"buy":"e1"},"parameter":{"price":"p1"}}]""", "k".repeat(16)), "k".repeat(16))
        manager.startReporter()
        manager.reportEvent("buy", """{"price":3,"item":"x"}""")
        val value = awaitEvent("e1").getJSONObject("event_value")
        assertEquals(3, value.getInt("p1"))
        // A field with no mapping, such as item, passes through unchanged.
        assertEquals("x", value.getString("item"))
    }

    @Test
    fun aWrongKeyOrMissingFileLeavesNamesUnchanged() {
        // A file written with key a and read with key b must be ignored, and so must a path with
        // no file. In both cases sell keeps its name.
        manager.setEncryptionConfig(writeMapping("""[{"event":{"sell":"e2"}}]""", "a".repeat(16)), "b".repeat(16))
        manager.setEncryptionConfig(File(app.filesDir, "none").path, "a".repeat(16))
        // buildEvent shows the name the tracker would send, without needing an upload.
        assertEquals("sell", JSONObject(AnalyticsTracker.buildEvent("sell", null)).getString("event_name"))
    }

    @Test
    fun eventsBeforeStartAreQueuedUpTo200AndSentAfterIt() {
        // With a count of 1000 the threshold is never reached, so only wakeReporter sends the
        // events.
        manager.setReportCount(1000)
        // 205 events are pushed before start. Only the first 200 are kept, so queued_200 to
        // queued_204 must never arrive.
        repeat(205) { manager.reportEvent("queued_$it", "{}") }
        manager.startReporter()
        manager.reportEvent("after_start", """{"n":1}""")
        manager.wakeReporter()
        awaitEvent("after_start")
        val names = events().map { it.getString("event_name") }
        assertEquals((0 until 200).map { "queued_$it" }, names.filter { it.startsWith("queued_") })
    }

    @Test
    fun aFailedUploadIsRetried() {
        // The first upload goes to an address other than the collector, so it cannot be received
        // there.
        manager.setUrl("http://127.0.0.1:9/collect")
        // With a one-second retry interval, the retry after the 1.5 s pause goes to the collector
        // URL set below.
        manager.setRetryInterval(1)
        manager.startReporter()
        manager.reportEvent("retried", null)
        manager.wakeReporter()
        Thread.sleep(1500)
        manager.setUrl(collector.url)
        awaitEvent("retried")
    }

    @Test
    fun anEventWhoseValueIsNotJsonIsDropped() {
        manager.startReporter()
        // A value that is not JSON drops the event, while a null value still produces an event.
        manager.reportEvent("broken", "not json")
        manager.reportEvent("fine", null)
        manager.wakeReporter()
        awaitEvent("fine")
        assertTrue(events().none { it.getString("event_name") == "broken" })
    }

    @Test
    fun aConversionBeforeStartIsSentByStartAndOnlyOnce() {
        // This conversion is reported before start, so startReporter must send it as install_app,
        // with campaign c1 and the extra JSON nested under other.
        manager.reportConversion("Non-organic", "c1", "m1", "g1", "a1", """{"x":1}""")
        manager.startReporter()
        val value = awaitEvent("install_app").getJSONObject("event_value")
        assertEquals("c1", value.getString("campaign"))
        assertEquals(1, value.getJSONObject("other").getInt("x"))
        // A second conversion after the first was sent must be ignored: later arrives, and the
        // install_app count stays at one.
        manager.reportConversion("Organic", "c2", "m2", "g2", "a2", "{}")
        manager.reportEvent("later", null)
        manager.wakeReporter()
        awaitEvent("later")
        assertEquals(1, events().count { it.getString("event_name") == "install_app" })
    }

    @Test
    fun openAppCarriesTheDeviceFields() {
        manager.startReporter()
        val value = awaitEvent("open_app").getJSONObject("event_value")
        assertEquals("phone", value.getString("device_category"))
        // The screen size is two numbers joined by a literal asterisk.
        assertTrue(value.getString("screen_size").matches(Regex("\\d+\\*\\d+")))
        // reportOpenApp adds a second open_app to the one startReporter sent, and the loop waits
        // up to 5 s for both.
        manager.reportOpenApp()
        manager.wakeReporter()
        val deadline = System.currentTimeMillis() + 5000
        while (events().count { it.getString("event_name") == "open_app" } < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(2, events().count { it.getString("event_name") == "open_app" })
    }

    @Test
    fun deviceInfoIsTheCommonParameters() {
        val info = device()
        assertEquals(1, info.getInt("platform"))
        assertEquals("af-7", info.getString("appsflyer_id"))
    }

    @Test
    fun reporterSettingsTakeEffectBeforeAndAfterStart() {
        manager.setReportingInterval(600)
        // These settings are made before startReporter and must still apply once the reporter
        // starts.
        manager.setFileMaxSize(0)
        manager.enableLog(true)
        manager.startReporter()
        manager.setFileMaxSize(1024)
        // A count of 2 lets the second event trigger an upload even though the reporting interval
        // is long.
        manager.setReportCount(2)
        manager.reportEvent("first", null)
        Thread.sleep(500)
        // One event is below the count of 2, so nothing should have been sent after half a second.
        assertTrue(events().isEmpty())
        manager.reportEvent("second", null)
        awaitEvent("second", 3)
        // After the count is raised to 100, third cannot go out on the count alone, and only
        // wakeReporter sends it.
        manager.setReportCount(100)
        manager.reportEvent("third", null)
        Thread.sleep(500)
        assertTrue(events().none { it.getString("event_name") == "third" })
        manager.wakeReporter()
        awaitEvent("third", 3)
        // open_app was pushed while the cap set before startReporter was 0.
        assertTrue(events().none { it.getString("event_name") == "open_app" })
    }

    @Test
    fun uploadPolicySetsTheInstallTime() {
        // The install time passed here replaces the one taken at init.
        manager.setUploadPolicy(true, 12345L)
        assertEquals(12345L, device().getLong("install_time"))
    }

    @Test
    fun setIpSendsToThatAddressInsteadOfTheUrlsHost() {
        val port = collector.url.substringAfterLast(':').substringBefore('/')
        manager.setUrl("http://collector.invalid:$port/collect")
        manager.setIp("127.0.0.1")
        manager.startReporter()
        awaitEvent("open_app")
    }

    @Test
    fun apiClientRefusesWithoutUrlOrContentAndOnNon2xx() {
        // Content must be a JSON array: null and an object are refused, while an empty array
        // succeeds. The collector answers 400 to any body that is not an array.
        assertFalse(ApiClient.send(1, null))
        assertFalse(ApiClient.send(1, "{\"not\":\"an array\"}"))
        assertTrue(ApiClient.send(1, "[]"))
        // With the URL cleared, even valid content is refused.
        ApiClient.setUrl("")
        assertFalse(ApiClient.send(1, "[]"))
    }
}
