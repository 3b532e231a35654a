// Stand-in for the app's server, which can't be had here (see the class comment); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress

/**
 * Stand-in for the app's server, which can't be had here: a MockWebServer on 127.0.0.1 answering the endpoints
 * the app calls from an in-memory store seeded from stubs/backend/seed.json. Every endpoint but the public ones
 * needs the x-access-token of a seeded user; an unknown token gets 401.
 */
class Backend(seed: File = File("stubs/backend/seed.json")) : Dispatcher() {

    private val server = MockWebServer()
    private val store: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject

    /** Starts the server and returns the base URL the app's setting should point at. */
    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    /** The seeded user that [token] signs in, as stored. */
    fun userFor(token: String?): JsonObject? =
        store.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("token").asString == token }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val account = userFor(request.getHeader("x-access-token"))
            ?: return reply(401, message("Your session has expired, please sign in again"))
        val path = request.requestUrl!!.encodedPath()
        return when {
            request.method == "GET" && path == "/v2/users/details" ->
                reply(200, JsonObject().apply { add("data", account.deepCopy().apply { remove("token") }) })
            request.method == "GET" && path == "/v2/org/details" ->
                reply(200, JsonObject().apply {
                    add("orgDetailsData", JsonObject().apply { add("organizationDetails", store.get("org")) })
                })
            else -> reply(404, message("No such endpoint: ${request.method} $path"))
        }
    }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun reply(status: Int, body: JsonObject) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(body.toString())
}
