package app.storage2

import app.flowutils.mapResult
import java.io.IOException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** Jobs C1/C6 (the hub's partner-banner and featured sections): one answer gives one Result, mapped only when it succeeded with a body. */
class SafeApiCallFlowTest {

    @Test
    fun aBodyIsMappedAnHttpErrorOrEmptyBodyFailsUnmapped() = runBlocking {
        var mapped = 0
        val ok = safeApiCallFlow { Response.success("tise") }.mapResult { mapped++; it.uppercase() }.toList()
        assertEquals(listOf(Result.success("TISE")), ok)

        val raw = okhttp3.Response.Builder().code(404).message("Not Found").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/catalog/config").build()).build()
        val notFound = safeApiCallFlow { Response.error<String>("".toResponseBody(null), raw) }
            .mapResult { mapped++; it }.toList().single().exceptionOrNull()
        assertTrue(notFound is IOException)
        assertEquals("404 Not Found", notFound!!.message)

        val empty = safeApiCallFlow { Response.success<String>(null) }.mapResult { mapped++; it }.toList().single()
        assertTrue(empty.exceptionOrNull() is IOException)
        assertEquals(1, mapped)
    }
}
