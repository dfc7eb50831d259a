/*
 * Collects device, locale, install and attribution identifiers for an app and turns named events
 * into JSON payloads that carry them. initialize must run first: it stores the Context that every
 * preference helper, lazy cache and system-service lookup reads, and it fixes the install time and
 * advertising id. Country codes and ids live both in fields and in the "UserPrefs" preferences
 * file, and the getters fall back to the stored copy when the field is empty. loadEventMapping or
 * parseEvents fills two maps that buildEvent uses to rename events and their parameter keys before
 * it adds the common block from getCommonParams.
 */
package analytics

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.CryptoHelper
import util.FileHelper
import util.encodeUserId

/**
 * A singleton, so every field below is process-wide state shared by all callers.
 */
object AnalyticsTracker {
    private var appId: Int = 0
    private var appsflyerId: String = ""
    private var advertisingId: String? = null
    private var countryCode: String? = null
    private var ipCountryCode: String? = null
    private var afCountryCode: String? = null
    /**
     * Filled on the first read of localCountryCode and kept for the life of the process.
     */
    private var localCountryCache: String? = null
    /**
     * Zero means not yet known; initialize replaces it with the stored time or the current time.
     */
    private var installTime: Long = 0

    /**
     * Set by initialize. Reading it earlier throws UninitializedPropertyAccessException; the
     * preference helpers catch that, but the lazy caches and getScreenSize do not.
     */
    private lateinit var appContext: Context
    /**
     * Maps an incoming event name to the name that is sent out; filled by parseEvents.
     */
    private val eventNameMap = mutableMapOf<String, String>()
    /**
     * For each incoming event name, maps incoming parameter keys to outgoing keys.
     */
    private val eventParamMap = mutableMapOf<String, MutableMap<String, String>>()

    /**
     * Each lazy value is computed once, on first access, and never changes after that. The first
     * read of this one loads or creates the stored user id, so it needs initialize to have run.
     */
    val deviceIdCache: String by lazy { getOrCreateUserId() }
    val androidVersionCache: String by lazy { Build.VERSION.RELEASE }
    val appVersionCache: String? by lazy { retrievePackageVersion() }
    val manufacturerCache: String by lazy { Build.MANUFACTURER }
    val deviceModelCache: String by lazy { Build.MODEL }
    val deviceCategoryCache: String by lazy { if (isTabletDevice()) "tablet" else "phone" }
    val screenSizeCache: String by lazy { getScreenSize() }
    val languageCodeCache: String by lazy { retrieveLanguage() }
    val totalRamCache: Float by lazy { getTotalRam() }
    val totalDiskCache: Float by lazy { getFullDiskSpace() }
    val isSimulatorCache: Boolean by lazy { isEmulator() }
    /**
     * Because this is cached, a later daylight-saving or time-zone change is not reflected in this
     * value.
     */
    val zoneOffsetCache: Int by lazy { getZoneOffsetHours() }

    fun initialize(context: Context, appIdValue: Int, appsflyerId: String) {
        appContext = context
        appId = appIdValue
        this.appsflyerId = appsflyerId
        // Loaded only once per process. A stored value wins; otherwise the current time is saved,
        // so later launches report the same first-run moment.
        if (installTime == 0L) {
            var stored = loadInstallTime()
            if (stored == 0L) {
                stored = System.currentTimeMillis()
                saveInstallTime(stored)
            }
            installTime = stored
        }
        // A cached advertising id from preferences avoids the blocking query below.
        if (advertisingId.isNullOrEmpty()) {
            advertisingId = loadAdId()
        }
        // Nothing stored yet: query the advertising id right away
        if (advertisingId.isNullOrEmpty()) {
            // runBlocking holds the calling thread until the IO lookup returns; fetchAdvertisingId
            // also persists any id it gets.
            runBlocking {
                advertisingId = fetchAdvertisingId(context)
            }
        }
    }

    /**
     * Empty strings are ignored, so a blank value never overwrites a known code; a new value goes
     * to both the field and preferences. The two setters below follow the same pattern.
     */
    fun setCountryCode(country: String) {
        if (country.isEmpty()) return
        countryCode = country
        saveCountryCode(country)
    }

    fun setAppsflyerCountryCode(country: String) {
        if (country.isEmpty()) return
        afCountryCode = country
        saveAfCountryCode(country)
    }

    fun setIpCountryCode(country: String) {
        if (country.isEmpty()) return
        ipCountryCode = country
        saveIpCountryCode(country)
    }

    /**
     * Only the in-memory value changes. The stored install time stays as it was, so the next
     * process start reads the stored one again.
     */
    fun setInstallTimeTimestamp(flag: Boolean, value: Long) {
        installTime = value
    }

    /**
     * Any failure of the Play services lookup becomes null and then the empty string; only a
     * non-null id is saved.
     */
    suspend fun fetchAdvertisingId(context: Context): String {
        var adId: String? = null
        withContext(Dispatchers.IO) {
            adId = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context).id }.getOrNull()
        }
        adId?.let { saveAdId(it) }
        return adId ?: ""
    }

    /**
     * Works like fetchAdvertisingId but uses the context from initialize. It leaves the
     * advertisingId field unchanged, so getCommonParams keeps the older id until a new process
     * loads the saved one.
     */
    suspend fun refreshAdvertisingId(): String {
        var adId: String? = null
        withContext(Dispatchers.IO) {
            adId = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(appContext).id }.getOrNull()
        }
        adId?.let { saveAdId(it) }
        return adId ?: ""
    }

    // Loads the encrypted event mapping file and feeds it to parseEvents
    fun loadEventMapping(mapPath: String, encryptKey: String) {
        // A null or empty file, or an empty decryption result, leaves the current maps untouched.
        val content = FileHelper.readText(mapPath)
        if (!content.isNullOrEmpty()) {
            val decrypted = CryptoHelper.decrypt(content, encryptKey)
            if (!decrypted.isNullOrEmpty()) {
                parseEvents(decrypted)
            }
        }
    }

    /**
     * Expects an array of objects, each with an "event" object holding one incoming-to-outgoing
     * name pair and an optional "parameter" object of key renames. For example,
     * [{"event":{"buy":"purchase"},"parameter":{"price":"revenue"}}] maps buy to purchase and
     * price to revenue.
     */
    fun parseEvents(eventJson: String?) {
        try {
            // The maps are cleared before parsing. Malformed JSON therefore leaves them empty, or
            // holding only the entries read before the error, and the exception is swallowed.
            eventNameMap.clear()
            eventParamMap.clear()
            val array = JSONArray(eventJson)
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                val eventObj = item.getJSONObject("event")
                // Only the first key of the event object is used. An empty object throws
                // NoSuchElementException, which ends the parse at this entry.
                val eventKey = eventObj.keys().next()
                val eventValue = eventObj.getString(eventKey)
                eventNameMap[eventKey] = eventValue
                if (item.has("parameter")) {
                    // Duplicate event entries merge their parameter keys, and later values
                    // overwrite earlier ones.
                    val paramMap = eventParamMap.getOrPut(eventKey) { mutableMapOf() }
                    val paramObj = item.getJSONObject("parameter")
                    val keys = paramObj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = paramObj.getString(key)
                        paramMap[key] = value
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Returns the JSON payload as a string, or an empty string if anything throws, for example
     * when eventValueJson is not a JSON object.
     */
    fun buildEvent(eventName: String, eventValueJson: String?): String {
        return try {
            val payload = JSONObject()
            // Names with no mapping pass through unchanged.
            val name = eventNameMap[eventName]?.takeIf { eventNameMap.isNotEmpty() } ?: eventName
            var eventValue = JSONObject()
            if (!eventValueJson.isNullOrEmpty()) {
                val map = eventParamMap[eventName]
                if (map != null && map.isNotEmpty()) {
                    val raw = JSONObject(eventValueJson)
                    val keys = raw.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Keys with no mapping keep their own name. With price mapped to revenue,
                        // {"price":9,"qty":2} becomes {"revenue":9,"qty":2}.
                        eventValue.put(map[key] ?: key, raw.get(key))
                    }
                } else {
                    // No parameter map exists for this event, so the values are copied as given.
                    eventValue = JSONObject(eventValueJson)
                }
            }
            payload.put("event_name", name)
            payload.put("event_time", nowMillis())
            // An empty or missing value object leaves event_value out of the payload.
            if (eventValue.length() > 0) {
                payload.put("event_value", eventValue)
            }
            // The common block is reparsed from its string form and nested as an object.
            payload.put("common", JSONObject(getCommonParams()))
            payload.toString()
        } catch (_: Throwable) {
            ""
        }
    }

    fun logMessage(message: String) {
        android.util.Log.d("AnalyticsTracker", message)
    }

    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Precedence is the field, then preferences, then the device locale's country. The locale
     * fallback is cached in the field but not saved; if it is empty too, the lookup repeats on
     * every call.
     */
    fun getCountryCode(): String {
        if (countryCode.isNullOrEmpty()) {
            val stored = loadCountryCode()
            countryCode = stored
            if (stored.isNullOrEmpty()) {
                countryCode = try {
                    localeCountry()
                } catch (_: Throwable) {
                    ""
                }
            }
        }
        return countryCode ?: ""
    }

    val localCountryCode: String
        get() {
            // An empty locale country is not cached, so the locale is read again on the next
            // access.
            if (localCountryCache.isNullOrEmpty()) {
                localCountryCache = localeCountry()
            }
            return localCountryCache ?: ""
        }

    /**
     * No locale fallback here: the result stays empty until setIpCountryCode has stored a value.
     * appsflyerCountryCode below behaves the same way.
     */
    fun getIpCountryCode(): String {
        if (ipCountryCode.isNullOrEmpty()) {
            ipCountryCode = loadIpCountryCode()
        }
        return ipCountryCode ?: ""
    }

    val appsflyerCountryCode: String
        get() {
            if (afCountryCode.isNullOrEmpty()) {
                afCountryCode = loadAfCountryCode()
            }
            return afCountryCode ?: ""
        }

    /**
     * Formats the default display's pixel size as width*height, for example 1080*2340. The result
     * is empty if the window service is unavailable.
     */
    fun getScreenSize(): String {
        val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        return wm?.let {
            val metrics = DisplayMetrics()
            it.defaultDisplay.getMetrics(metrics)
            "${metrics.widthPixels}*${metrics.heightPixels}"
        } ?: ""
    }

    @Throws(JSONException::class)
    fun addDeviceInfo(json: JSONObject) {
        json.put("device_model", deviceModelCache)
        json.put("device_category", deviceCategoryCache)
        json.put("os_version", androidVersionCache)
        json.put("manufacturer", manufacturerCache)
        json.put("simulator", isSimulatorCache)
        json.put("ram", totalRamCache)
        json.put("disk", totalDiskCache)
        json.put("screen_size", screenSizeCache)
    }

    @Throws(JSONException::class)
    fun addTimeAndLanguage(json: JSONObject) {
        json.put("zone_offset", zoneOffsetCache)
        json.put("language", languageCodeCache)
        json.put("sdk_version", getSdkVersion())
    }

    fun getSdkVersion(): String {
        return "android_1.1.8.2"
    }

    @Synchronized
    fun getUserId(): String? {
        // This returns null when nothing is stored. Before initialize sets the context it throws,
        // so deviceIdCache is not fixed to an id that was never saved.
        val context = appContext
        return try {
            context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
                .getString("UserId", null)
        } catch (_: Throwable) {
            null
        }
    }

    @Throws(JSONException::class)
    fun getCommonParams(): String {
        val json = JSONObject()
        json.put("customer_user_id", deviceIdCache)
        json.put("advertising_id", advertisingId)
        json.put("appsflyer_id", appsflyerId)
        json.put("country_code", getCountryCode())
        json.put("ip_country_code", getIpCountryCode())
        json.put("af_country_code", appsflyerCountryCode)
        json.put("local_country_code", localCountryCode)
        json.put("install_time", installTime)
        json.put("app_version", appVersionCache)
        json.put("app_id", appId)
        json.put("platform", 1)
        return json.toString()
    }

    // Tablet when the screen layout is larger than xlarge or the diagonal is at least 7 inches
    internal fun isTabletDevice(): Boolean {
        val layoutSize = appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (layoutSize > Configuration.SCREENLAYOUT_SIZE_XLARGE) return true
        val metrics = appContext.resources.displayMetrics
        // Width and height in inches are pixels divided by dots per inch. For example, 1200 px and
        // 1920 px at 200 dpi give 6 and 9.6 inches, and a diagonal of about 11.3, so the device
        // counts as a tablet.
        val x = (metrics.widthPixels / metrics.xdpi).toDouble()
        val y = (metrics.heightPixels / metrics.ydpi).toDouble()
        return Math.sqrt((x * x) + (y * y)) >= 7.0
    }

    // Total RAM in GiB
    internal fun getTotalRam(): Float {
        val memInfo = ActivityManager.MemoryInfo()
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.getMemoryInfo(memInfo)
        // totalMem is in bytes and is divided by 2^30; 4294967296 bytes gives 4.0.
        return memInfo.totalMem / 1_073_741_824f
    }

    private fun isEmulator(): Boolean {
        // A single match among these build fields is enough to count as an emulator.
        return (Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE.contains("goldfish") ||
            Build.HARDWARE.contains("ranchu") ||
            Build.PRODUCT.contains("sdk") ||
            Build.PRODUCT.contains("google_sdk") ||
            Build.PRODUCT.contains("sdk_x86") ||
            Build.PRODUCT.contains("vbox86") ||
            Build.PRODUCT.contains("vbox86p"))
    }

    private fun getFullDiskSpace(): Float {
        // Uses external storage when it is mounted and the data partition otherwise; both helpers
        // report total capacity, not free space.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            getExternalStorageSpace()
        } else {
            getInternalStorageSpace()
        }
    }

    @Synchronized
    fun loadInstallTime(): Long {
        return try {
            appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
                .getLong("installTimeKey", 0L)
        } catch (_: Throwable) {
            0L
        }
    }

    @Synchronized
    fun saveInstallTime(value: Long) {
        try {
            val editor = appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            editor.putLong("installTimeKey", value)
            // apply writes asynchronously, so a failed disk write is not reported; exceptions
            // while editing are dropped.
            editor.apply()
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun loadAdId(): String? {
        return try {
            appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getString("adIdKey", null)
        } catch (_: Throwable) {
            null
        }
    }

    @Synchronized
    fun saveAdId(value: String?) {
        try {
            val editor = appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            editor.putString("adIdKey", value)
            editor.apply()
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun loadCountryCode(): String? {
        return try {
            appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
                .getString("countryKey", null)
        } catch (_: Throwable) {
            null
        }
    }

    @Synchronized
    fun saveCountryCode(value: String?) {
        try {
            val editor = appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            editor.putString("countryKey", value)
            editor.apply()
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun loadAfCountryCode(): String? {
        return try {
            appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
                .getString("afCountryKey", null)
        } catch (_: Throwable) {
            null
        }
    }

    @Synchronized
    fun saveAfCountryCode(value: String?) {
        try {
            val editor = appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            editor.putString("afCountryKey", value)
            editor.apply()
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun loadIpCountryCode(): String? {
        return try {
            appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
                .getString("ipCountryKey", null)
        } catch (_: Throwable) {
            null
        }
    }

    @Synchronized
    fun saveIpCountryCode(value: String?) {
        try {
            val editor = appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            editor.putString("ipCountryKey", value)
            editor.apply()
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun saveUserId(value: String?) {
        try {
            val editor = appContext.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            editor.putString("UserId", value)
            editor.apply()
        } catch (_: Exception) {
        }
    }

    fun getExternalStorageSpace(): Float {
        // Total bytes are block count times block size, computed as a Long before the division.
        // For example, 1,000,000 blocks of 4096 bytes gives about 3.81.
        val stat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return (totalBlocks * blockSize) / 1_073_741_824f
    }

    fun getInternalStorageSpace(): Float {
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return (totalBlocks * blockSize) / 1_073_741_824f
    }

    /**
     * Returns an empty string when the default locale has no region.
     */
    fun localeCountry(): String {
        return Locale.getDefault().country
    }

    // Current offset from UTC in whole hours
    internal fun getZoneOffsetHours(): Int {
        val tz = TimeZone.getDefault()
        // The offset includes daylight saving at the current moment. Integer division truncates
        // toward zero, so +5:30 (19800000 ms) gives 5 and -3:30 gives -3.
        return tz.getOffset(System.currentTimeMillis()) / 3600000
    }

    /**
     * A missing package gives null, and getCommonParams then omits app_version.
     */
    private fun retrievePackageVersion(): String? {
        return try {
            val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            info.versionName
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
    }

    internal fun retrieveLanguage(): String {
        return Locale.getDefault().language
    }

    /**
     * Reuses the stored id; otherwise it encodes a random UUID and saves it, so later processes
     * read the same id.
     */
    private fun getOrCreateUserId(): String {
        var existing = getUserId()
        if (existing.isNullOrEmpty()) {
            existing = encodeUserId(UUID.randomUUID().toString())
            saveUserId(existing)
        }
        return existing
    }
}
