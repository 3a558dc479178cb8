// Backend replacement (stubs/backend): a small working stand-in for the app's own server, on the JDK's HTTP server and Gson, with its state in memory.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID

/** A refused request: answered with code 1 and this message. */
class Refuse(msg: String) : Exception(msg)

fun refuse(msg: String): Nothing = throw Refuse(msg)
fun need(ok: Boolean, msg: String) { if (!ok) refuse(msg) }
fun today(): LocalDate = LocalDate.now()
fun now(): Long = System.currentTimeMillis()
/** Money is kept to four decimals. */
fun money(x: Double): Double = Math.round(x * 10000) / 10000.0

fun JsonObject.o(k: String): JsonObject = getAsJsonObject(k) ?: JsonObject()
fun JsonObject.a(k: String): List<JsonObject> = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.n(k: String): Double = get(k)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
fun JsonObject.i(k: String): Int = n(k).toInt()
fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.b(k: String): Boolean = get(k)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

/** One device (headers deviceId and zt): balances, login, and the counters of its rewards. */
class Device(val id: String, val userId: Long, val channel: String?) {
    val token: String = UUID.randomUUID().toString().replace("-", "")
    val registered: LocalDate = today()
    val loginDays = mutableSetOf<LocalDate>()
    var red = 0.0
    var diamond = 0.0
    var cash = 0.0
    var wx = false
    var nickName = "用户$userId"
    var headImage: String? = null
    var phone: String? = null
    var push = true
    /** the days its ad videos reached the clock-in's count */
    val clockDays = mutableSetOf<LocalDate>()
    /** state kept for good */
    val keep = mutableMapOf<String, Any>()
    /** state of the current day, cleared when the day changes */
    private var dayOf = today()
    private val day = mutableMapOf<String, Any>()
    fun daily(): MutableMap<String, Any> {
        if (dayOf != today()) { day.clear(); dayOf = today() }
        return day
    }
    fun count(k: String): Int = (daily()[k] as? Int) ?: 0
    fun inc(k: String, by: Int = 1): Int = (count(k) + by).also { daily()[k] = it }
    fun kept(k: String): Int = (keep[k] as? Int) ?: 0
    fun bump(k: String, by: Int = 1): Int = (kept(k) + by).also { keep[k] = it }
}

/** One request: its JSON body (or the query of a GET), its headers, and the server it reached. */
class Req(val body: JsonObject, val headers: Headers, val srv: Backend) {
    val data: JsonObject get() = srv.data
    fun str(k: String): String? = body.get(k)?.takeUnless { it.isJsonNull }?.asString
    fun int(k: String): Int? = str(k)?.toDoubleOrNull()?.toInt()
    fun dbl(k: String): Double? = str(k)?.toDoubleOrNull()
    fun header(k: String): String? = headers.getFirst(k)?.takeIf { it.isNotBlank() }
    /** the answer's msg when it is not "success" */
    var msg: String? = null
    /** ad data: the show id and ecpm that the app sends after a completed reward video */
    val ad: Boolean get() = !str("adId").isNullOrEmpty() && dbl("adrecourcePrice") != null
    /** the caller's device, from the header deviceId, or else from the token zt */
    val dev: Device by lazy {
        val id = header("deviceId")
        if (id != null) srv.devices.getOrPut(id) { Device(id, srv.devices.size + 10001L, header("channelCode")) }
        else srv.devices.values.firstOrNull { it.token == header("zt") } ?: refuse("缺少设备标识")
    }
}

typealias Handler = Req.() -> Any?

/** The server: the data file, the state of every device, the path table, and the test hooks. */
class Backend(val data: JsonObject) {
    val devices = mutableMapOf<String, Device>()
    /** phone -> (code, time sent): the SMS gateway's outbox */
    val sms = mutableMapOf<String, Pair<String, Long>>()
    var lastSms: String? = null
    /** successful withdrawals of all devices: (device, amount, kind RED or DIAMOND) */
    val withdrawals = mutableListOf<Triple<Device, Double, String>>()
    val orders = mutableMapOf<String, Order>()
    val received = mutableListOf<String>()
    val routes: Map<String, Handler> = userRoutes + rewardRoutes + taskRoutes + withdrawRoutes + shopRoutes

    fun answer(path: String, req: Req): Pair<Int, Map<String, Any?>> {
        received += path
        val h = routes[path] ?: return 404 to envelope(404, null, "no such path: $path")
        return try {
            val data = h(req)
            200 to envelope(0, data, req.msg ?: "success")
        } catch (e: Refuse) {
            200 to envelope(1, null, e.message)
        } catch (e: RuntimeException) {
            log("$path failed: $e")
            500 to envelope(500, null, "服务器错误")
        }
    }

    private fun envelope(code: Int, data: Any?, msg: String?) =
        mapOf("code" to code, "data" to data, "msg" to msg, "success" to (code == 0))
}

/** Starts and stops the server; main(port, data file) runs it from the command line. */
object BackendServer {
    const val DEFAULT_DATA = "stubs/backend/data.json"
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var http: HttpServer? = null
    private var backend: Backend? = null

    /** The port it listens on, 0 when stopped. */
    @JvmStatic val port: Int get() = http?.address?.port ?: 0

    /** Starts on 127.0.0.1 at [port] (0 = any free port) with the data file at [dataPath]; returns the port. */
    @JvmStatic @JvmOverloads
    fun start(port: Int = 0, dataPath: String = DEFAULT_DATA): Int {
        stop()
        val b = Backend(JsonParser.parseString(File(dataPath).readText()).asJsonObject)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.createContext("/") { ex -> serve(b, ex) }
        server.start()
        http = server
        backend = b
        return this.port
    }

    @JvmStatic
    fun stop() {
        http?.stop(0)
        http = null
        backend = null
    }

    /** Test hook: the last SMS code "sent" (for [phone], or to anyone when null). */
    @JvmStatic @JvmOverloads
    fun lastSmsCode(phone: String? = null): String? = backend?.let { b ->
        synchronized(b) { if (phone == null) b.lastSms else b.sms[phone]?.first }
    }

    /** Test hook: marks an order paid, the one thing billing would do; false when there is no such order. */
    @JvmStatic
    fun markOrderPaid(orderId: String): Boolean = backend?.let { b ->
        synchronized(b) { b.orders[orderId]?.let { it.paid = true; true } }
    } ?: false

    /** Test hook: the paths asked for so far, in order. */
    @JvmStatic
    fun received(): List<String> = backend?.let { b -> synchronized(b) { b.received.toList() } } ?: emptyList()

    /** Test hook: device [deviceId]'s count of the day of [what] ("impressions", "behavior7", "box", ...). */
    @JvmStatic
    fun reported(deviceId: String, what: String): Int = backend?.let { b ->
        synchronized(b) { b.devices[deviceId]?.count(what) }
    } ?: 0

    private fun serve(b: Backend, ex: HttpExchange) {
        ex.use {
            val path = ex.requestURI.path
            val query = ex.requestURI.rawQuery
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = JsonObject()
            query?.split("&")?.filter { it.contains("=") }?.forEach {
                val (k, v) = it.split("=", limit = 2)
                body.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
            }
            if (text.isNotBlank()) {
                val parsed: JsonElement? = runCatching { JsonParser.parseString(text) }.getOrNull()
                parsed?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (k, v) -> body.add(k, v) }
            }
            val (status, answer) = synchronized(b) { b.answer(path, Req(body, ex.requestHeaders, b)) }
            val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }

    /** args: [port (0 = any free port)] [data file] */
    @JvmStatic
    fun main(args: Array<String>) {
        val p = start(args.getOrNull(0)?.toInt() ?: 0, args.getOrNull(1) ?: DEFAULT_DATA)
        println("backend listening on http://127.0.0.1:$p")
    }
}

/** Logs a line to the server's log (stdout). */
fun log(line: String) = println("[backend] $line")

/** What a reward paid. */
class Paid(val red: Double, val diamond: Double, val cash: Double = 0.0)

/**
 * Pays a reward to the caller: in full when [full] (by default when the request carries ad data), else
 * the data file's portion of it. An ad-backed reward also counts as a watched video (clock-in, tasks)
 * and moves the jackpot bar up to its limit.
 */
fun Req.pay(red: Double = 0.0, diamond: Double = 0.0, cash: Double = 0.0, full: Boolean = ad): Paid {
    val f = if (full) 1.0 else data.n("portion")
    val p = Paid(money(red * f), Math.floor(diamond * f), money(cash * f))
    dev.red = money(dev.red + p.red)
    dev.diamond += p.diamond
    dev.cash = money(dev.cash + p.cash)
    dev.keep["cashTotal"] = money(((dev.keep["cashTotal"] as? Double) ?: 0.0) + p.cash)
    if (ad) {
        if (dev.inc("videos") >= data.o("clockIn").i("watchSumCount")) dev.clockDays += today()
        if (dev.kept("jackpotBar") < data.o("jackpot").i("progressMax")) dev.bump("jackpotBar")
    }
    return p
}

/** RewardResultEntity of a payment (allRed, allDiamond, lotteryYards = the jackpot bar is full). */
fun Req.rr(p: Paid, vararg more: Pair<String, Any?>): Map<String, Any?> = mapOf(
    "allRed" to p.red, "allDiamond" to p.diamond,
    "lotteryYards" to (dev.kept("jackpotBar") >= data.o("jackpot").i("progressMax")),
) + more

/** A data item chosen at random by its "probability" weights. */
fun pick(items: List<JsonObject>): JsonObject {
    var r = Math.random() * items.sumOf { it.n("probability") }
    return items.firstOrNull { r -= it.n("probability"); r < 0 } ?: items.last()
}

private val treeGson = GsonBuilder().serializeNulls().create()

/** A copy of a data item with more fields, computed by a handler. */
fun JsonObject.plus(vararg more: Pair<String, Any?>): JsonObject = deepCopy().also { o ->
    more.forEach { (k, v) -> o.add(k, treeGson.toJsonTree(v)) }
}
