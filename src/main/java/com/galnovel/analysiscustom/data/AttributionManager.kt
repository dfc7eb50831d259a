/*
 * Collects analytics and install-attribution events as UTF-8 JSON bytes and hands them to a
 * file-backed DataReporter, which calls back into upload to send each batch through ApiClient.
 * Setter calls either go straight to AnalyticsTracker or ApiClient, or are stored in fields so the
 * reporter that startReporter builds later picks them up. init must come first, because
 * startReporter does nothing while context is null. Events reported before the reporter is ready
 * wait in a bounded queue. An early install attribution is stored in SharedPreferences and sent by
 * the next startReporter, and a preference flag limits it to one send.
 */
package com.galnovel.analysiscustom.data

import analytics.AnalyticsTracker
import android.content.Context
import app.network.ApiClient
import org.json.JSONObject
import util.BoundedQueue
import util.CoroutineLauncher
import util.FileHelper
import util.Utils
import java.io.File

class AttributionManager : IReport {

    private var appId: Int = 0

    private var context: Context? = null
    private var appsFlyerId: String = ""
    private var autoUpload: Boolean = false
    private var installTime: Long = 0

    /**
     * Holds up to 200 event name and data pairs reported before the reporter is ready. All access
     * synchronizes on the queue itself, so draining and adding never interleave.
     */
    private val pendingEvents = BoundedQueue<Pair<String, String?>>(200)

    /**
     * Volatile so that reportEvent calls on other threads see the change made by startReporter.
     * Once release clears it, reportEvent goes back to queuing.
     */
    @Volatile
    private var initialized: Boolean = false

    fun init(context: Context, appId: Int, appsFlyerId: String) {
        this.context = context
        this.appId = appId
        this.appsFlyerId = appsFlyerId
        AnalyticsTracker.initialize(context, appId, appsFlyerId)
    }

    fun setIp(ip: String) {
        ApiClient.setIp(ip)
    }

    fun setRegion(country: String) {
        AnalyticsTracker.setIpCountryCode(country)
    }

    fun setCountry(country: String) {
        AnalyticsTracker.setCountryCode(country)
    }

    fun setLocale(country: String) {
        AnalyticsTracker.setAppsflyerCountryCode(country)
    }

    fun setEncryptionConfig(mapPath: String, encryptKey: String) {
        AnalyticsTracker.loadEventMapping(mapPath, encryptKey)
    }

    fun setUploadPolicy(autoUpload: Boolean, installTime: Long) {
        this.autoUpload = autoUpload
        this.installTime = installTime
        AnalyticsTracker.setInstallTimeTimestamp(autoUpload, installTime)
    }

    fun startReporter() {
        // Runs only after init has supplied a context. reporterCreated is set before the directory
        // and reporter work, so a repeated call skips the whole body.
        if (!reporterCreated && reporter == null && context != null) {
            reporterCreated = true

            val eventDir = Utils.getEventDir(context!!, "event")
            try {
                val dir = File(eventDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            } catch (e: Exception) {}

            // Stored settings are applied before start(), so values set before startReporter still
            // take effect. If create returns null, reporter stays null and every later push
            // through reporter?. is skipped.
            reporter = DataReporter.create("event", eventDir, "", this)?.apply {
                setReportCount(reportCount)
                setExpiredTime(expiredTime)
                setReportingInterval(reportingInterval)
                setRetryInterval(retryInterval)
                enableLog(logEnabled)
                setFileMaxSize(fileMaxSize)
                start()
            }
            // The order matters: reportPendingInstall only sends while initialized is true, so the
            // flag must be set before the stored install, open_app and queued events are pushed.
            initialized = true
            reportPendingInstall()
            reportOpenApp()
            flushPendingEvents()
        }
    }

    @Volatile private var reporterCreated: Boolean = false
    private var reporter: DataReporter? = null

    private var expiredTime: Long = 0L
    private var reportingInterval: Long = 3L
    private var retryInterval: Long = 5L
    private var reportCount: Int = 5
    private var logEnabled: Boolean = false

    /**
     * Like the other setters below, this stores the value for a reporter not yet created and
     * forwards it to one that already exists.
     */
    fun setReportCount(count: Int) {
        this.reportCount = count
        reporter?.setReportCount(count)
    }

    fun setExpiredTime(expiredTime: Long) {
        this.expiredTime = expiredTime
        reporter?.setExpiredTime(expiredTime)
    }

    fun setReportingInterval(interval: Long) {
        this.reportingInterval = interval
        reporter?.setReportingInterval(interval)
    }

    fun setRetryInterval(interval: Long) {
        this.retryInterval = interval
        reporter?.setRetryInterval(interval)
    }

    fun enableLog(enable: Boolean) {
        this.logEnabled = enable

        reporter?.enableLog(enable)
    }

    fun wakeReporter() {
        reporter?.reaWaken()
    }

    fun release() {
        initialized = false
        reporter?.release()
        reporter = null
    }

    private fun flushPendingEvents() {
        synchronized(pendingEvents) {
            while (pendingEvents.isNotEmpty()) {
                val pair = pendingEvents.poll() ?: return
                val json = AnalyticsTracker.buildEvent(pair.first, pair.second)
                reporter?.push(json.toByteArray(Charsets.UTF_8))
            }
        }
    }

    /**
     * Does nothing once the first-attribution flag is false. If other is not valid JSON, the
     * "other" key is left out and the rest is still reported. Any failure is swallowed.
     */
    fun reportConversion(
        conversion: String,
        campaign: String,
        mediaSource: String,
        adGroup: String,
        adName: String,
        other: String
    ) {
        try {
            if (!isFirstAttribution()) return
            val json = JSONObject().apply {
                put("conversion", conversion)
                put("campaign", campaign)
                put("media_source", mediaSource)
                put("ad_group_name", adGroup)
                put("ad_name", adName)
                try {
                    val otherObj = JSONObject(other)
                    put("other", otherObj)
                } catch (e: Exception) {}
            }
            if (initialized) {
                AnalyticsTracker.addTimeAndLanguage(json)
                val finalJson = AnalyticsTracker.buildEvent("install_app", json.toString())
                reporter?.push(finalJson.toByteArray(Charsets.UTF_8))
                markAttributionSent()
            } else {
                // The saved payload has no time or language fields yet; reportPendingInstall adds
                // them when it sends it.
                saveAttributionData(json.toString())
            }
        } catch (e: Exception) {}
    }

    /**
     * Before startReporter the reporter is null, so nothing is pushed; startReporter calls this
     * again once the reporter exists.
     */
    fun reportOpenApp() {
        try {
            val json = JSONObject()
            AnalyticsTracker.addDeviceInfo(json)
            val finalJson = AnalyticsTracker.buildEvent("open_app", json.toString())
            reporter?.push(finalJson.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {}
    }

    /**
     * Sends the attribution stored by reportConversion using pushNow instead of push. The stored
     * string is kept afterwards, but markAttributionSent stops it from being sent again.
     */
    fun reportPendingInstall() {
        try {
            if (!isFirstAttribution()) return
            if (initialized) {
                val attrData = getAttributionData()
                if (attrData != null) {
                    val json = JSONObject(attrData)
                    AnalyticsTracker.addTimeAndLanguage(json)
                    val finalJson = AnalyticsTracker.buildEvent("install_app", json.toString())
                    reporter?.pushNow(finalJson.toByteArray(Charsets.UTF_8))
                    markAttributionSent()
                }
            }
        } catch (e: Exception) {}
    }

    fun reportEvent(eventName: String, data: String?) {
        // A true value means startReporter has already set up the reporter, so the event skips the
        // queue.
        if (initialized) {
            val json = AnalyticsTracker.buildEvent(eventName, data)
            reporter?.push(json.toByteArray(Charsets.UTF_8))
        } else {
            // queue event until reporter ready
            synchronized(pendingEvents) {
                pendingEvents.add(Pair(eventName, data))
            }
            // startReporter may have flushed the queue between the check above and the add.
            if (initialized) flushPendingEvents()
        }
    }

    fun getDeviceInfo(): String = AnalyticsTracker.getCommonParams()

    private val prefsName = "SDKDataPrefs"
    private val firstAttributionKey = "firstAttributionFlag"
    private val attributionDataKey = "attributionData"

    @Synchronized
    private fun saveAttributionData(data: String?) {
        try {
            val sharedPrefs = context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ?: return
            with(sharedPrefs.edit()) {
                putString(attributionDataKey, data)
                apply()
            }
        } catch (e: Exception) {}
    }

    @Synchronized
    private fun getAttributionData(): String? {
        return runCatching {
            val sharedPrefs = context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ?: return null
            sharedPrefs.getString(attributionDataKey, null)
        }.getOrNull()
    }

    @Synchronized
    private fun markAttributionSent() {
        try {
            val sharedPrefs = context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ?: return
            with(sharedPrefs.edit()) {
                putBoolean(firstAttributionKey, false)
                apply()
            }
        } catch (e: Exception) {}
    }

    @Synchronized
    private fun isFirstAttribution(): Boolean {
        return runCatching {
            // A missing context or any thrown error counts as a first attribution, so callers go
            // ahead rather than drop the install event.
            val sharedPrefs = context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ?: return true
            sharedPrefs.getBoolean(firstAttributionKey, true)
        }.getOrDefault(true)
    }

    fun setUrl(url: String) {
        ApiClient.setUrl(url)
    }

    fun setFileMaxSize(maxSize: Int) {
        this.fileMaxSize = maxSize
        reporter?.setFileMaxSize(maxSize)
    }

    /**
     * Default of 10 * 1024 = 10240, passed to the reporter unchanged.
     */
    private var fileMaxSize: Int = 10 * 1024

    /**
     * IReport callback from DataReporter; cnt identifies the batch being acknowledged. An empty or
     * null path is confirmed as a success without any network call. Otherwise the file is read and
     * sent on a coroutine, and ApiClient.send's boolean result decides between uploadSuccess and
     * uploadFailed.
     */
    override fun upload(cnt: Long, path: String?) {
        if (path.isNullOrEmpty()) {
            reporter?.uploadSuccess(cnt)
        } else {
            CoroutineLauncher.launch {
                val content = FileHelper.readText(path)
                val ret = ApiClient.send(cnt, content)
                reporter?.let { rep ->
                    if (ret) rep.uploadSuccess(cnt) else rep.uploadFailed(cnt)
                }
            }
        }
    }
}
