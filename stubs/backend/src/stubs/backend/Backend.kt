// Stand-in for the app's server, which can't be had here (see the class comment); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress

/** The graph-api endpoint: its token travels in the body's variables, and its errors come back as a 200 reply. */
const val GRAPH_API = "/cams/graph-api"

/**
 * Stand-in for the app's server, which can't be had here: a MockWebServer on 127.0.0.1 answering the endpoints
 * the app calls from an in-memory store seeded from stubs/backend/seed.json. Every endpoint needs the
 * x-access-token (graph-api: the token variable) of a seeded user; an unknown token gets 401 (graph-api: an
 * errors reply); the calls the app makes without a token are answered by [Routes.answerWithoutToken]. Each
 * screen's endpoints live in their own [Routes] file, asked in turn.
 */
class Backend(seed: File = File("stubs/backend/seed.json")) : Dispatcher() {

    private val server = MockWebServer()
    val store: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val paidTransactions = mutableSetOf<String>()
    private val routes: List<Routes> = listOf(
        HomeRoutes(this), BillingRoutes(this), CourseRoutes(this), CouponRoutes(this), ContentRoutes(this),
        ParticipantsRoutes(this), CourseCategoryRoutes(this), BatchClassRoutes(this),
        CourseAdminRoutes(this), CheckoutRoutes(this), CouponOverviewRoutes(this), BundleRoutes(this)
    )

    /** Starts the server and returns the base URL the app's setting should point at. */
    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    /** The seeded user that [token] signs in, as stored. */
    fun userFor(token: String?): JsonObject? = list("users").firstOrNull { it.get("token").asString == token }

    /** The store's list under [key], as objects (made empty when the seed has none). */
    fun list(key: String): List<JsonObject> = store.array(key).map { it.asJsonObject }

    /** The seeded course [id], which the course screens read and change. */
    fun course(id: String?): JsonObject? = list("courses").firstOrNull { it.get("id").asString == id }

    /** The stored order [id], which the checkout makes and the billing stand-in pays. */
    fun order(id: String?): JsonObject? = list("orders").firstOrNull { it.get("orderId").asString == id }

    /** Only a test calls this: the payment gateway has received [transactionId], so the billing stand-in answers paid. */
    fun markPaid(transactionId: String) {
        paidTransactions += transactionId
    }

    fun isPaid(transactionId: String?) = transactionId in paidTransactions

    override fun dispatch(request: RecordedRequest): MockResponse {
        val call = Call(request)
        val account = userFor(request.getHeader("x-access-token") ?: call.variables?.get("token")?.asString)
            ?: routes.firstNotNullOfOrNull { it.answerWithoutToken(call) }?.let { return it }
            ?: return if (call.path == GRAPH_API) reply(200, errors("Your session has expired, please sign in again"))
            else reply(401, message("Your session has expired, please sign in again"))
        return routes.firstNotNullOfOrNull { it.answer(call, account) }
            ?: reply(404, message("No such endpoint: ${request.method} ${call.path}"))
    }
}

/** A request as the routes read it: method, path, query parameters and JSON body (graph-api: its query and variables). */
class Call(val request: RecordedRequest) {
    val method: String = request.method!!
    val path: String = request.requestUrl!!.encodedPath()
    val body: JsonObject? = request.body.readUtf8().takeIf { it.startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
    val query: String? = body?.get("query")?.takeIf { it.isJsonPrimitive }?.asString
    val variables: JsonObject? = body?.get("variables")?.takeIf { it.isJsonObject }?.asJsonObject

    fun param(name: String): String? = request.requestUrl!!.queryParameter(name)

    /** A graph-api call whose query asks for [field]. */
    fun asks(field: String) = path == GRAPH_API && query?.contains(field) == true
}

/** One screen's endpoints: the answer to a call it knows, null for the rest. */
fun interface Routes {
    fun answer(call: Call, account: JsonObject): MockResponse?

    /** The answer to a call the server takes without a session (the app sends no token), null for the rest. */
    fun answerWithoutToken(call: Call): MockResponse? = null
}

/** The list under [key] in this object, added empty when it has none. */
fun JsonObject.array(key: String): JsonArray = getAsJsonArray(key) ?: JsonArray().also { add(key, it) }

fun message(text: String) = JsonObject().apply { addProperty("message", text) }

fun errors(text: String) = JsonObject().apply { add("errors", JsonArray().apply { add(message(text)) }) }

fun reply(status: Int, body: JsonElement): MockResponse = MockResponse().setResponseCode(status)
    .setHeader("Content-Type", "application/json").setBody(body.toString())
