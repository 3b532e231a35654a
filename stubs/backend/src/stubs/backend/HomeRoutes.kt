// Stand-in for the app's server: the home screen's endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The home screen's endpoints: the signed-in user's details and the organization's, the home content per user
 * type, the profile name, store coupons and checkout priced from the seeded courses (at the seeded gateways), watch
 * activity, batch codes and marketplace items; without a token, the force-update check and the announcement
 * URLs that deeplinks carry.
 */
class HomeRoutes(private val backend: Backend) : Routes {

    private val coupons = CouponRoutes(backend)

    private val gson = Gson()

    override fun answer(call: Call, account: JsonObject): MockResponse? {
        val user = account.getAsJsonObject("user")
        val home = list("homeContent").find("userType", user.get("type").asString)
        call.at("GET", "/v2/users/details")?.let { return reply(200, data(account.deepCopy().apply { remove("token") })) }
        call.at("GET", "/v2/org/details")?.let {
            val org = backend.store.getAsJsonObject("org") ?: return reply(404, message("No organization is set up"))
            val details = org.deepCopy().apply {
                add("toolbarItems", list("toolbarItems"))
                add("appSharingDataList", list("appSharing"))
            }
            return reply(200, obj("orgDetailsData" to obj("organizationDetails" to details)))
        }
        call.at("PATCH", "/profiles")?.let {
            val name = call.body!!.get("name").asString
            user.addProperty("name", name)
            return reply(200, message("Name changed to $name"))
        }
        call.at("GET", "/v3/customerFeedback/question/(.*)")?.let { (role) ->
            val options = list("homeContent").find("userType", role)?.get("feedbackOptions")
            return reply(200, obj("customerFeedbackModel" to obj("options" to options)))
        }
        if (call.path in listOf("/v2/org/home/tabs", "/v2/course/buynowsticky/graphquery", "/v2/users/appStatus")) {
            home ?: return reply(404, message("No home content for user type ${user.get("type")}"))
            call.at("GET", "/v2/org/home/tabs")?.let {
                return reply(200, data(obj("isReviewer" to home.get("isReviewer"), "tabs" to home.get("tabs"))))
            }
            call.at("GET", "/v2/course/buynowsticky/graphquery")?.let {
                return reply(200, obj("cards" to home.get("cards")))
            }
            call.at("GET", "/v2/users/appStatus")?.let { return reply(200, message(home.get("status").asString)) }
        }
        call.at("POST", "/v2/course/dropcard/redemptionId")?.let {
            val courseIds = call.body!!.getAsJsonArray("courseList").map { it.asString }
            val code = call.body!!.get("couponCode")?.takeUnless { it.isJsonNull }?.asString
            val coupon = list("coupons").find("code", code) ?: return reply(400, message("Coupon $code is not valid"))
            val amount = price(courseIds, coupon) ?: return reply(404, message("No such course among $courseIds"))
            val redemption = obj("id" to "RD-${list("redemptions").size() + 1}", "couponCode" to code, "amount" to amount,
                "userId" to user.get("id"))
            list("redemptions").add(redemption)
            return reply(200, data(redemption))
        }
        call.at("POST", "/v2/course/cart")?.let {
            val body = call.body!!
            val gatewayCode = body.get("gatewayCode")?.asString
            val gateway = list("gateways").find("code", gatewayCode)
                ?: return reply(400, message("Gateway $gatewayCode is not available"))
            val redemptionId = body.get("redemptionId")?.takeUnless { it.isJsonNull }?.asString
            val redemption = list("redemptions").find("id", redemptionId)
            if (body.get("isCouponApplied")?.asInt == 1 && redemption == null) {
                return reply(400, message("No redemption $redemptionId"))
            }
            val coupon = redemption?.let { list("coupons").find("code", it.get("couponCode").asString) }
            val courseIds = body.getAsJsonArray("courseList").map { it.asString }
            val amount = price(courseIds, coupon) ?: return reply(404, message("No such course among $courseIds"))
            val orderId = "ORD-${list("orders").size() + 1}"
            list("orders").add(obj("orderId" to orderId, "amount" to amount, "gatewayCode" to gatewayCode,
                "userId" to user.get("id"), "courseList" to body.get("courseList")))
            return reply(200, obj("status" to "success", "data" to obj("orderId" to orderId, "amount" to amount,
                "gatewayOrderId" to "${gatewayCode}_$orderId", "gatewayTimeout" to gateway.get("timeout"))))
        }
        call.at("POST", "/v2/course/content/updateSubscriberActivity")?.let {
            list("subscriberActivity").add(call.body!!.deepCopy().apply { addProperty("userId", user.get("id").asInt) })
            return reply(200, message("Activity saved"))
        }
        call.at("GET", "/v2/batches/([^/]+)/overview")?.let { (batchId) ->
            val batch = list("batchCodes").find("batchId", batchId) ?: return reply(404, message("No batch $batchId"))
            return reply(200, obj("code" to batch.get("code")))
        }
        call.at("GET", "/v2/marketplace/([^/]+)")?.let { (id) ->
            val item = list("marketplace").find("id", id) ?: return reply(404, message("No marketplace item $id"))
            return reply(200, message("${item.get("title").asString} by ${item.get("seller").asString}"))
        }
        if (call.asks("readAnnouncement(")) {
            val id = call.variables?.get("id")?.asString
            val announcement = list("announcements").find("id", id) ?: return reply(200, errors("No announcement $id"))
            announcement.addProperty("read", 1)
            return reply(200, data(obj("readAnnouncement" to announcement)))
        }
        return null
    }

    override fun answerWithoutToken(call: Call): MockResponse? {
        call.at("GET", "/orgs/([^/]+)/forceUpdate")?.let { (orgCode) ->
            val settings = list("appVersions").find("orgCode", orgCode)
                ?: return reply(404, message("No app settings for $orgCode"))
            val minVersion = settings.get("minVersion").asString
            val isForced = if (isOlder(call.param("versionName").orEmpty(), minVersion)) 1 else 0
            return reply(200, obj("forceUpdate" to obj("isForced" to isForced, "minVersion" to minVersion)))
        }
        val (id, action) = call.at(call.method, "/v2/announcements/(\\d+)(/read|/pin|)") ?: return null
        val announcement = list("announcements").find("id", id) ?: return reply(404, message("No announcement $id"))
        val title = announcement.get("title").asString
        return when ("${call.method} $action") {
            "GET " -> reply(200, message(title))
            "POST /read" -> reply(200, message("Marked as read: $title")).also { announcement.addProperty("read", 1) }
            "PUT /pin" -> reply(200, message("Pinned: $title")).also { announcement.addProperty("pinned", 1) }
            "DELETE " -> reply(200, message("Removed: $title")).also { list("announcements").remove(announcement) }
            else -> null
        }
    }

    /** The store's list under [key], made empty when the seed has none (orders, redemptions, activity). */
    private fun list(key: String): JsonArray = backend.store.array(key)

    private fun JsonArray.find(key: String, value: String?) =
        map { it.asJsonObject }.firstOrNull { it.get(key).asString == value }

    /** The courses' total price less the coupon's discount; null when a course id is not in the store. */
    private fun price(courseIds: List<String>, coupon: JsonObject?): Int? {
        val total = courseIds.sumOf { backend.course(it)?.get("price")?.asInt ?: return null }
        return total - (coupon?.let { coupons.discount(it, courseIds) } ?: 0)
    }

    private fun isOlder(version: String, minVersion: String): Boolean {
        val have = version.split('.').map { it.toIntOrNull() ?: 0 }
        val need = minVersion.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(have.size, need.size)).map { have.getOrElse(it) { 0 } - need.getOrElse(it) { 0 } }
            .firstOrNull { it != 0 }?.let { it < 0 } ?: false
    }

    private fun data(value: JsonElement) = obj("data" to value)

    /** A JSON object of [fields]; values that are not JSON yet (strings, numbers, null) are turned into JSON. */
    private fun obj(vararg fields: Pair<String, Any?>) =
        JsonObject().apply { fields.forEach { (key, value) -> add(key, gson.toJsonTree(value)) } }

    /** The path's groups when the call is [method] on a path matching [path], else null. */
    private fun Call.at(method: String, path: String): List<String>? =
        if (this.method == method) Regex(path).matchEntire(this.path)?.groupValues?.drop(1) else null
}
