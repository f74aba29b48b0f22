/*
 * Runs FileDownloader against a local HttpServer that serves a 100 000-byte file and a 404 path
 * and counts every request. The download helper collects each callback result and pumps the main
 * looper until a result other than Progress arrives or ten seconds pass. The tests expect three
 * outcomes: rising progress followed by the complete file, an immediate answer for a file that
 * already exists, and a single error for a 404.
 */
package app.download

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The bytes 0 to 250 repeat, so a truncated or misordered copy fails assertArrayEquals; for
     * example, byte 251 is 0 again.
     */
    private val body = ByteArray(100_000) { (it % 251).toByte() }
    /**
     * Both handlers count requests, so a test can prove that no request was made.
     */
    private val requests = AtomicInteger()
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and base is read back from the bound address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/file.bin") { exchange ->
            requests.incrementAndGet()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/missing") { exchange ->
            requests.incrementAndGet()
            // A length of -1 tells HttpExchange to send no response body.
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun download(path: String, dir: File, name: String): List<DownloadResult> {
        val results = mutableListOf<DownloadResult>()
        FileDownloader.download("$base$path", dir.path, name) { results += it }
        val end = System.currentTimeMillis() + 10_000
        // Progress can arrive many times, so waiting stops at the first result of another kind.
        while (results.none { it !is DownloadResult.Progress } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results
    }

    @Test
    fun downloadsWithProgressThenTheFile() {
        val dir = folder.newFolder()
        val results = download("/file.bin", dir, "file.bin")

        // Every result before the last must be Progress, or the cast fails the test.
        val progress = results.dropLast(1).map { (it as DownloadResult.Progress).percent }
        assertTrue(progress.isNotEmpty())
        // Sorting must leave the list unchanged, so the percentages never fall, and the last one
        // must be exactly 100.
        assertEquals(progress.sorted(), progress)
        assertEquals(100.0, progress.last(), 0.0)
        val file = (results.last() as DownloadResult.Success).file
        assertEquals(File(dir, "file.bin"), file)
        assertArrayEquals(body, file.readBytes())
        // No leftover file.bin.tmp may remain once the file is complete.
        assertFalse(File(dir, "file.bin.tmp").exists())
    }

    @Test
    fun anExistingFileAnswersAtOnce() {
        val dir = folder.newFolder()
        File(dir, "file.bin").writeText("kept")
        val results = mutableListOf<DownloadResult>()

        val handle = FileDownloader.download("$base/file.bin", dir.path, "file.bin") { results += it }

        // Already disposed on return: the existing file is reported synchronously, with no request
        // and with its content untouched.
        assertTrue(handle.isDisposed)
        assertEquals(listOf(DownloadResult.Success(File(dir, "file.bin"))), results)
        assertEquals(0, requests.get())
        assertEquals("kept", File(dir, "file.bin").readText())
    }

    @Test
    fun aFailingUrlAnswersError() {
        val dir = folder.newFolder()
        val results = download("/missing", dir, "missing.bin")

        val error = results.single() as DownloadResult.Error
        assertEquals(404, (error.throwable as HttpException).code())
        // A failed download leaves no file under the target name.
        assertFalse(File(dir, "missing.bin").exists())
    }
}
