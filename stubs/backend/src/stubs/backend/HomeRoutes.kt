// Stand-in for the app's server: the home screen's endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonObject

/** The home screen's endpoints: the signed-in user's details and the organization's. */
class HomeRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "GET" && call.path == "/v2/users/details" ->
            reply(200, JsonObject().apply { add("data", account.deepCopy().apply { remove("token") }) })
        call.method == "GET" && call.path == "/v2/org/details" ->
            reply(200, JsonObject().apply {
                add("orgDetailsData", JsonObject().apply { add("organizationDetails", backend.store.get("org")) })
            })
        else -> null
    }
}
