/*
 * Queues records on disk and turns them into numbered batch files that are uploaded one at a time.
 * push appends a line of epochMillis,base64 to the cache, up to a size cap. A single scheduled
 * thread runs tick every 100 ms; under the lock, nextBatch drops expired lines, decides whether a
 * batch is due, writes up to reportCount records as a JSON array to a batch file and marks that id
 * in flight. IReport.upload must be answered by uploadSuccess, which deletes the file and frees
 * the slot, or by uploadFailed, which re-uploads the same file after retryMillis; no new batch is
 * cut until then.
 */
package com.galnovel.analysiscustom.data

import android.util.Base64
import android.util.Log
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONTokener

/**
 * File-backed event batcher. Records are appended to `<name>.cache` in [dir]; batches are written
 * to `<name>-<id>.batch` and handed to [report] from one background thread.
 */
class DataReporter private constructor(
    private val name: String,
    private val dir: File,
    private val report: IReport,
) {
    private val cache = File(dir, "$name.cache")
    /**
     * Guards the cache and batch files, executor, inFlight, lastBatch and lastId.
     */
    private val lock = Any()

    /**
     * Defaults: a batch is due at 5 records or 3 s after the last batch; an expiredMillis of 0
     * means records never expire; the cache is capped at 10 MiB.
     */
    @Volatile private var reportCount = 5
    @Volatile private var intervalMillis = 3_000L
    @Volatile private var retryMillis = 5_000L
    @Volatile private var expiredMillis = 0L
    @Volatile private var maxBytes = 10 * 1024 * 1024L
    @Volatile private var logEnabled = false
    @Volatile private var wakeRequested = false

    private var executor: ScheduledExecutorService? = null
    /**
     * Id of the batch handed to report and not yet confirmed; while it is set, no new batch is
     * built.
     */
    private var inFlight: Long? = null
    private var lastBatch = System.currentTimeMillis()
    /**
     * Last batch id issued; ids are at least the epoch millis at which they are cut and strictly
     * increase.
     */
    private var lastId = 0L

    fun setReportCount(count: Int) {
        reportCount = count
    }

    fun setReportingInterval(seconds: Long) {
        intervalMillis = seconds * 1000
    }

    fun setRetryInterval(seconds: Long) {
        retryMillis = seconds * 1000
    }

    fun setExpiredTime(seconds: Long) {
        expiredMillis = seconds * 1000
    }

    /** Cache size limit in KiB. */
    fun setFileMaxSize(kib: Int) {
        // Example: 512 gives 524288 bytes; multiplying by a Long avoids Int overflow for large
        // values.
        maxBytes = kib * 1024L
    }

    fun enableLog(enable: Boolean) {
        logEnabled = enable
    }

    fun push(data: ByteArray) {
        if (data.isEmpty()) return
        // The timestamp comes first so nextBatch can age each record; NO_WRAP keeps each record on
        // one line, because the cache is split by lines.
        val line = "${System.currentTimeMillis()},${Base64.encodeToString(data, Base64.NO_WRAP)}\n"
        synchronized(lock) {
            // length counts chars, which equals bytes here because the line is all ASCII; a record
            // that would pass maxBytes is dropped, and older records stay.
            if (cache.length() + line.length > maxBytes) {
                log("cache full, record dropped")
                return
            }
            cache.appendText(line)
        }
        log("record stored")
    }

    fun pushNow(data: ByteArray) {
        push(data)
        reaWaken()
    }

    fun reaWaken() {
        // Makes the next batch due whatever the count or interval; before start the flag simply
        // waits.
        wakeRequested = true
        // executor is read under the lock, but execute runs outside it.
        synchronized(lock) { executor }?.execute(::tick)
    }

    /** Begins the background thread; a batch left by an earlier run is sent again first. */
    fun start() {
        synchronized(lock) {
            // A second start while running does nothing.
            if (executor != null) return
            val worker = Executors.newSingleThreadScheduledExecutor()
            executor = worker
            // The interval counts from start, not from the last batch of an earlier run.
            lastBatch = System.currentTimeMillis()
            worker.execute {
                // The batch file with the lowest id left by an earlier run is resent before
                // anything new. Marking it inFlight blocks tick, and raising lastId past it keeps
                // new ids from colliding with it.
                val left = batchFiles().minByOrNull { it.first }
                if (left != null) {
                    synchronized(lock) {
                        inFlight = left.first
                        lastId = maxOf(lastId, left.first)
                    }
                    log("re-sending batch ${left.first}")
                    report.upload(left.first, left.second.absolutePath)
                }
            }
            // Fixed delay: each tick starts 100 ms after the previous one ends.
            worker.scheduleWithFixedDelay(::tick, 100, 100, TimeUnit.MILLISECONDS)
        }
        log("started")
    }

    /** Ends the background thread; cache and batch files stay for the next start. */
    fun release() {
        synchronized(lock) {
            // shutdownNow also drops retries queued by uploadFailed; clearing inFlight lets the
            // next start resend the batch file that remains.
            executor?.shutdownNow()
            executor = null
            inFlight = null
        }
        log("released")
    }

    fun uploadSuccess(id: Long) {
        synchronized(lock) {
            // The file is deleted so a later start won't resend it; only the id in flight frees
            // the slot, so a callback for any other id leaves it held.
            batchFile(id).delete()
            if (inFlight == id) inFlight = null
        }
        log("batch $id uploaded")
    }

    fun uploadFailed(id: Long) {
        log("batch $id failed, retrying in ${retryMillis / 1000}s")
        // Retries the same file and id while inFlight stays set; after release there is no
        // executor, so nothing is scheduled.
        synchronized(lock) { executor }?.schedule({
            report.upload(id, batchFile(id).absolutePath)
        }, retryMillis, TimeUnit.MILLISECONDS)
    }

    private fun tick() {
        // The batch is built under the lock, but the upload runs outside it, so the lock is not
        // held during the upload.
        val batch = synchronized(lock) { nextBatch() } ?: return
        log("uploading batch ${batch.first}")
        report.upload(batch.first, batch.second.absolutePath)
    }

    private fun nextBatch(): Pair<Long, File>? {
        // Nothing happens while stopped, while a batch awaits its result, or when there is no
        // cache file.
        if (executor == null || inFlight != null || !cache.exists()) return null
        val now = System.currentTimeMillis()
        val all = cache.readLines().filter { it.isNotEmpty() }
        // A record is kept when expiry is off or its age is at most expiredMillis; with 60000, a
        // record written 59 s ago stays and one written 61 s ago goes.
        val records = all.filter { expiredMillis <= 0 || now - it.substringBefore(',').toLong() <= expiredMillis }
        if (records.size != all.size) log("${all.size - records.size} expired records dropped")
        // Due when there are enough records, the interval has passed, or reaWaken asked for it.
        val due = records.size >= reportCount || now - lastBatch >= intervalMillis || wakeRequested
        if (records.isEmpty() || !due) {
            // Even when no batch is cut, expired lines are removed from the cache.
            if (records.size != all.size) cache.writeText(records.joinToString("") { "$it\n" })
            return null
        }
        wakeRequested = false
        // maxOf keeps a reportCount of 0 or less from taking nothing; 12 records with reportCount
        // 5 take the oldest 5 and leave 7.
        val taken = records.take(maxOf(reportCount, 1))
        val array = JSONArray()
        taken.forEach { line ->
            val text = String(Base64.decode(line.substringAfter(','), Base64.NO_WRAP), Charsets.UTF_8)
            // A record whose text parses is embedded as a JSON value; any other record is embedded
            // as a plain string.
            array.put(runCatching { JSONTokener(text).nextValue() }.getOrDefault(text))
        }
        // Ids follow the clock but always move forward: two batches cut in the same millisecond
        // get now and now+1.
        lastId = maxOf(lastId + 1, now)
        val file = batchFile(lastId)
        // The batch file is written before the records leave the cache, so a crash in between
        // duplicates records instead of losing them.
        file.writeText(array.toString())
        cache.writeText(records.drop(taken.size).joinToString("") { "$it\n" })
        inFlight = lastId
        lastBatch = now
        return lastId to file
    }

    private fun batchFile(id: Long) = File(dir, "$name-$id.batch")

    /**
     * Parses names of the form <name>-<id>.batch; any other file, the cache included, gives null
     * and is skipped.
     */
    private fun batchFiles(): List<Pair<Long, File>> =
        dir.listFiles().orEmpty().mapNotNull { file ->
            file.name.removePrefix("$name-").removeSuffix(".batch").toLongOrNull()
                ?.takeIf { file.name.endsWith(".batch") }?.let { it to file }
        }

    private fun log(message: String) {
        if (logEnabled) Log.d("DataReporter", "$name: $message")
    }

    companion object {
        /** A reporter over [dir], or null when [dir] is not a writable directory. */
        fun create(name: String, dir: String, key: String, report: IReport): DataReporter? {
            val folder = File(dir)
            if (!folder.isDirectory || !folder.canWrite()) return null
            return DataReporter(name, folder, report)
        }
    }
}
