// Stand-in server for PIG (a stand-in, not the real services): one HTTPS server on the loopback
// address, port 443, answering by Host header for the location, weather, NASA APOD, NWS radar, OSM
// tile and Firebase (sign-in + Realtime Database) services the desktop program calls. The program
// reaches it through -Djdk.net.hosts.file=stubs/hosts and trusts it through the keystore that
// stubs/make-keystore.sh makes. `main` runs it as its own process (stubs/run.sh); tests start it in-process.
package com.galderix.pig.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.json.JsonElement

class Req(val method: String, val host: String, val path: String, val query: Map<String, String>, val body: String)

class Res(val status: Int, val type: String, val body: ByteArray)

fun jsonRes(element: JsonElement, status: Int = 200) =
    Res(status, "application/json; charset=utf-8", element.toString().encodeToByteArray())

fun textRes(status: Int, text: String, type: String = "text/plain; charset=utf-8") =
    Res(status, type, text.encodeToByteArray())

object StandInServer {
    const val Password = "pig-stand-in"

    /** "host path" of recent requests, newest last. */
    val requests = ConcurrentLinkedDeque<String>()

    /** When set (the server's own process), each request is written there with its status. */
    @Volatile var log: java.io.PrintStream? = null

    private var server: HttpsServer? = null

    private val routes: Map<String, (Req) -> Res> = mapOf(
        "ipapi.co" to WebServices::ipApi,
        "ipwho.is" to WebServices::ipWhoIs,
        "api.open-meteo.com" to WebServices::openMeteo,
        "science.nasa.gov" to WebServices::apod,
        "img.youtube.com" to WebServices::videoThumbnail,
        "api.weather.gov" to WebServices::nwsPoints,
        "radar.weather.gov" to WebServices::radarLoop,
        "tile.openstreetmap.org" to WebServices::tile,
        "identitytoolkit.googleapis.com" to FirebaseStandIn::signUp,
        FirebaseStandIn.databaseHost to FirebaseStandIn::database,
    )

    /** Starts the server once per JVM; later calls return the running one. */
    @Synchronized
    fun start(port: Int = 443): HttpsServer = server ?: run {
        val https = try {
            HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64)
        } catch (error: java.net.BindException) {
            throw IllegalStateException("Port $port is taken (a stand-in server from stubs/run.sh?); stop it first", error)
        }
        https.httpsConfigurator = HttpsConfigurator(sslContext())
        https.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        https.executor = Executors.newCachedThreadPool { task -> Thread(task, "pig-stand-in").apply { isDaemon = true } }
        https.start()
        https.also { server = it }
    }

    private fun sslContext(): SSLContext {
        val path = System.getProperty("pig.stubs.keyStore") ?: System.getProperty("javax.net.ssl.trustStore")
            ?: error("Set -Dpig.stubs.keyStore (or javax.net.ssl.trustStore) to the stubs keystore")
        val password = (System.getProperty("javax.net.ssl.trustStorePassword") ?: Password).toCharArray()
        val store = KeyStore.getInstance("PKCS12").apply { File(path).inputStream().use { load(it, password) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    private fun handle(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':').lowercase()
        val uri: URI = exchange.requestURI
        requests.add("$host ${uri.path}")
        while (requests.size > 2000) requests.pollFirst()
        val res = try {
            val query = queryOf(uri.rawQuery)
            // Like Firebase's REST API: a POST may carry the real verb (e.g. PATCH) in a header or parameter.
            val override = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: query["x-http-method-override"]
            val method = exchange.requestMethod.uppercase().let { if (it == "POST" && override != null) override.uppercase() else it }
            val req = Req(method, host, uri.path, query, exchange.requestBody.readBytes().decodeToString())
            val route = routes[host]
            when {
                route == null -> textRes(421, "No stand-in answers for host '$host'")
                host in StandInData.failing -> WebServices.failure(host)
                else -> route(req)
            }
        } catch (error: Exception) {
            textRes(500, "Stand-in error: $error")
        }
        log?.println("${exchange.requestMethod} https://$host${uri.path} -> ${res.status}")
        exchange.responseHeaders.add("Content-Type", res.type)
        exchange.sendResponseHeaders(res.status, if (res.body.isEmpty()) -1 else res.body.size.toLong())
        if (res.body.isNotEmpty()) exchange.responseBody.use { it.write(res.body) }
    }

    private fun queryOf(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { part ->
            URLDecoder.decode(part.substringBefore('='), Charsets.UTF_8) to
                URLDecoder.decode(part.substringAfter('=', ""), Charsets.UTF_8)
        }
}

/** Runs the stand-in server as its own process until killed. Optional argument: the port. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 443
    StandInServer.log = System.out
    StandInServer.start(port)
    println("PIG stand-in server listening on port $port (place: ${StandInData.here})")
    Thread.currentThread().join()
}
