/*
 * Each test talks to a loopback HttpServer whose handler records every request and answers by
 * path, so the assertions check both what ApiNet sent and how it read the reply.
 */
package com.brararel.kwnet

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The request and reply rules of ApiNet, against a small HTTP server on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiNetTest {

    data class Item(val name: String?, val count: Int?)

    private lateinit var server: HttpServer
    private val seen = mutableListOf<String>()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, read back below to build the host.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // One line per request: method, URI with query, the zt header and the body, separated
            // by spaces.
            seen += "${ex.requestMethod} ${ex.requestURI} ${ex.requestHeaders.getFirst("zt")} $body"
            val (status, reply) = when (ex.requestURI.path) {
                "/item" -> 200 to """{"code":0,"data":{"name":"a","count":3},"msg":"ok","success":true}"""
                "/list" -> 200 to """{"code":0,"data":[{"name":"x"},{"name":"y"}],"success":true}"""
                "/broken" -> 200 to "not json"
                else -> 204 to ""
            }
            val bytes = reply.toByteArray()
            // A length of -1 sends no body, as the 204 reply needs.
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        Api.App.host = "http://127.0.0.1:${server.address.port}"
        ApiNet.instance.headersCallback = { mapOf("zt" to "token-1") }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun getBuildsAQueryStringAndPostSendsJson() {
        // The path is given without a slash yet reaches /item, with the map sent as a query
        // string.
        val got = ApiNet.go<Item>("item", mapOf("a" to 1, "b" to "x"), "get")
        assertEquals(Item("a", 3), got.data)
        assertTrue(got.success!!)

        val posted = ApiNet.goList<Item>("/list", mapOf("page" to 2))
        assertEquals(listOf("x", "y"), posted.data!!.map { it.name })

        // A GET sends an empty body, hence the trailing space.
        assertEquals("GET /item?a=1&b=x token-1 ", seen[0])
        assertEquals("POST /list token-1 {\"page\":2}", seen[1])
    }

    @Test
    fun onlyStatus200IsParsedAndEveryFailureGivesMinusOne() {
        for (path in listOf("/empty", "/broken")) {
            // /empty falls to the 204 branch and /broken answers 200 with text that is not JSON;
            // both come back as code -1 with no data.
            val got = ApiNet.go<Item>(path)
            assertEquals(-1, got.code)
            assertFalse(got.success!!)
            assertNull(got.data)
        }
        // With the server gone the connection itself fails, and that too gives -1.
        server.stop(0)
        assertEquals(-1, ApiNet.goList<Item>("/list", null).code)
    }
}
