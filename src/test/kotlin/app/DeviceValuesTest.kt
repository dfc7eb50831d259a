/*
 * Checks under Robolectric how app.analytics reads device values: the advertising id from
 * Settings.Secure and how AnalyticsTracker keeps it, the simple suppliers, and JsonFieldCopier
 * copying one JSON field into a map. The suppliers cover device type, brand and model, OS version,
 * a digits*digits string, the language, a non-negative float and the whole-hour UTC offset. Each
 * test starts from AnalyticsTracker.initialize with the application.
 */
package app

import analytics.AnalyticsTracker
import android.os.Build
import android.provider.Settings
import app.analytics.AndroidVersionProvider
import app.analytics.ContextSuspendTask
import app.analytics.DeviceInfoProvider
import app.analytics.DeviceTypeProvider
import app.analytics.EmptyStringSupplier
import app.analytics.FloatSupplier
import app.analytics.IntegerSupplier
import app.analytics.JsonFieldCopier
import app.analytics.StringSupplier
import app.analytics.loadAdvertisingId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceValuesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AnalyticsTracker.initialize(app, 1, "af")

    @Test
    fun advertisingIdIsReadFromTheDeviceAndKept() = runBlocking {
        // With no id set, loadAdvertisingId gives null, fetchAdvertisingId gives empty text, and
        // ContextSuspendTask stores nothing that loadAdId would return.
        Settings.Secure.putString(app.contentResolver, "advertising_id", null)
        assertNull(loadAdvertisingId(app))
        assertEquals("", AnalyticsTracker.fetchAdvertisingId(app))
        ContextSuspendTask(app)
        assertNull(AnalyticsTracker.loadAdId())

        // Once the id exists, refreshAdvertisingId returns it and keeps it, so loadAdId and
        // fetchAdvertisingId both see it.
        Settings.Secure.putString(app.contentResolver, "advertising_id", "ad-9")
        assertEquals("ad-9", loadAdvertisingId(app))
        assertEquals("ad-9", AnalyticsTracker.refreshAdvertisingId())
        assertEquals("ad-9", AnalyticsTracker.loadAdId())
        assertEquals("ad-9", AnalyticsTracker.fetchAdvertisingId(app))
    }

    @Test
    fun contextTaskStoresTheIdItFetches() = runBlocking {
        Settings.Secure.putString(app.contentResolver, "advertising_id", "ad-3")
        // ContextSuspendTask alone is enough to store the fetched id.
        ContextSuspendTask(app)
        assertEquals("ad-3", AnalyticsTracker.loadAdId())
    }

    @Test
    fun deviceValueSuppliersDescribeTheDevice() {
        assertEquals("phone", DeviceTypeProvider())
        assertEquals("${Build.BRAND}::${Build.MODEL}", DeviceInfoProvider())
        assertEquals("Android ${Build.VERSION.RELEASE}", AndroidVersionProvider())
        assertTrue(StringSupplier().matches(Regex("\\d+\\*\\d+")))
        assertEquals(Locale.getDefault().language, EmptyStringSupplier())
        assertTrue(FloatSupplier() >= 0f)
        // Integer division truncates: an offset of +5:30 (19800000 ms) gives 5.
        assertEquals(java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000, IntegerSupplier())
    }

    @Test
    fun jsonFieldCopierCopiesAFieldAndThrowsWhenItIsMissing() {
        val values = mutableMapOf<String, String>()
        JsonFieldCopier("a", JSONObject("""{"a":"1"}"""), values)
        assertEquals(mapOf("a" to "1"), values)
        // A missing key throws JSONException and leaves the map as it was, still holding one
        // entry.
        assertThrows(JSONException::class.java) { JsonFieldCopier("b", JSONObject("{}"), values) }
        assertEquals(1, values.size)
    }
}
