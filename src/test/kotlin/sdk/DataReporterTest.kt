/*
 * Tests DataReporter, which stores pushed records under a directory and hands batches, each with a
 * batch id, to an IReport upload callback. Uploads are captured in a blocking queue so that each
 * test can wait for the next batch with a timeout. Tests acknowledge a batch by its id through
 * uploadSuccess or uploadFailed, and every reporter created here is released after the test.
 */
package sdk

import com.galnovel.analysiscustom.data.DataReporter
import com.galnovel.analysiscustom.data.IReport
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataReporterTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val uploads = LinkedBlockingQueue<Pair<Long, String>>()
    private val report = object : IReport {
        override fun upload(cnt: Long, path: String?) {
            // The file is read at once, so each queued entry keeps the batch id and its content
            // without depending on the file later.
            uploads.add(cnt to File(path!!).readText())
        }
    }
    private val reporters = mutableListOf<DataReporter>()

    /**
     * The defaults give batches of two and a long interval, so the count is what triggers uploads
     * unless a test changes it.
     */
    private fun reporter(count: Int = 2, interval: Long = 600): DataReporter =
        DataReporter.create("event", folder.root.path, "", report)!!.apply {
            setReportCount(count)
            setReportingInterval(interval)
            reporters += this
        }

    private fun next(seconds: Long = 3) = uploads.poll(seconds, TimeUnit.SECONDS)

    /**
     * Reads the n field of each record in a batch. For example, a batch holding pushes 1 and 2
     * gives [1, 2].
     */
    private fun records(batch: Pair<Long, String>?) = JSONArray(batch!!.second).let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("n") } }

    private fun DataReporter.pushAll(vararg n: Int) = n.forEach { push("{\"n\":$it}".toByteArray()) }

    @After
    fun tearDown() = reporters.forEach { it.release() }

    @Test
    fun aNonWritableDirectoryGivesNoReporter() {
        // A directory that does not exist gives null instead of a reporter.
        assertNull(DataReporter.create("event", File(folder.root, "missing").path, "", report))
    }

    @Test
    fun batchesHoldUpToTheReportCountAndWaitForTheOneInFlight() {
        val reporter = reporter(count = 2)
        // Five records with a count of 2: the first batch is [1, 2], and [3, 4] waits until that
        // batch succeeds.
        reporter.pushAll(1, 2, 3, 4, 5)
        reporter.start()
        val first = next()
        assertEquals(listOf(1, 2), records(first))
        // No second batch may go out while the first is unacknowledged, even though records are
        // waiting.
        assertNull(next(1))
        reporter.uploadSuccess(first!!.first)
        assertEquals(listOf(3, 4), records(next()))
        // After the acknowledgement, only the batch now in flight still has a .batch file.
        assertEquals(1, folder.root.listFiles { f -> f.name.endsWith(".batch") }!!.size)
    }

    @Test
    fun nothingUploadsBeforeStartAndTheIntervalSendsFewerRecords() {
        val reporter = reporter(count = 10, interval = 1)
        // There is one record and a count of 10. Nothing goes out before start, and after start
        // the one-second interval sends the partial batch.
        reporter.pushAll(1)
        assertNull(next(1))
        reporter.start()
        assertEquals(listOf(1), records(next()))
    }

    @Test
    fun aFailedBatchIsUploadedAgainAfterTheRetryInterval() {
        val reporter = reporter(count = 1).apply { setRetryInterval(1) }
        reporter.pushAll(1)
        reporter.start()
        val first = next()!!
        // After a failure, the same batch id and content must come back once the one-second retry
        // interval has passed.
        reporter.uploadFailed(first.first)
        assertEquals(first, next())
    }

    @Test
    fun expiredRecordsAreDropped() {
        // With expiry set to 2, record 1, pushed 2.5 s before start, is dropped, so only record 2
        // is sent.
        val reporter = reporter(count = 1).apply { setExpiredTime(2) }
        reporter.pushAll(1)
        Thread.sleep(2500)
        reporter.pushAll(2)
        reporter.start()
        assertEquals(listOf(2), records(next()))
    }

    @Test
    fun recordsPastTheSizeCapAndEmptyOnesAreDropped() {
        // Each padded record is over 600 bytes. With a cap of 1, record 1 is kept, record 2 is
        // dropped and the small record 3 still fits, so the batch is [1, 3]. The empty push adds
        // nothing.
        val reporter = reporter(count = 5).apply { setFileMaxSize(1) }
        reporter.push(ByteArray(0))
        reporter.push("{\"n\":1,\"pad\":\"${"x".repeat(600)}\"}".toByteArray())
        reporter.push("{\"n\":2,\"pad\":\"${"x".repeat(600)}\"}".toByteArray())
        reporter.pushAll(3)
        reporter.start()
        // An empty pushNow must not add a record either.
        reporter.pushNow(ByteArray(0))
        assertEquals(listOf(1, 3), records(next()))
    }

    @Test
    fun afterReleaseTheNextStartResendsTheBatchAndKeepsTheRecords() {
        val reporter = reporter(count = 1)
        reporter.pushAll(1, 2)
        reporter.start()
        val first = next()!!
        // Releasing without an acknowledgement leaves the batch on disk. A new reporter on the
        // same directory resends it with the same id and content, then goes on with record 2.
        reporter.release()
        val again = reporter(count = 1)
        again.start()
        assertEquals(first, next())
        again.uploadSuccess(first.first)
        assertEquals(listOf(2), records(next()))
    }
}
