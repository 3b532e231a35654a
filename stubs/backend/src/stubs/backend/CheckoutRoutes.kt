// Stand-in for the app's server: the course checkout's endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.security.MessageDigest

/**
 * The course checkout of the course overview screens: a cart (POST v2/course/cart/addNew) or an order for a chosen
 * gateway (POST v2/course/order/create) makes an order in the store's "orders", priced from the seeded courses less
 * the discount (CouponRoutes') of the user's claimed coupon redeem it names; an organization's payment gateways
 * (GET v2/course/payment/gateways, by orgId, else the seeded org's); a payload made from an order and signed
 * (POST v2/course/cart/signedPayload; no orderId, no payload). Paying the order is the billing stand-in's cart
 * subscribe (BillingRoutes).
 */
class CheckoutRoutes(private val backend: Backend) : Routes {

    private val coupons = CouponRoutes(backend)

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "POST" && call.path in listOf("/v2/course/cart/addNew", "/v2/course/order/create") ->
            order(call.body!!, account)
        call.method == "GET" && call.path == "/v2/course/payment/gateways" -> reply(200, data(JsonObject().apply {
            add("gateways", JsonArray().apply { gateways(call.param("orgId")).forEach { add(it.get("code")) } })
        }))
        call.method == "POST" && call.path == "/v2/course/cart/signedPayload" -> {
            val orderId = call.body!!.text("orderId")
            val order = backend.order(orderId)
            when {
                orderId == null -> reply(200, data(JsonNull.INSTANCE))
                order == null -> reply(404, message("No order $orderId"))
                else -> {
                    val payload = "orderId=$orderId&amount=${order.get("amount")}&courses=${order.get("courseList")}"
                    val signature = MessageDigest.getInstance("SHA-256").digest(payload.toByteArray())
                        .joinToString("") { "%02x".format(it) }
                    reply(200, data(JsonObject().apply {
                        addProperty("payload", payload)
                        addProperty("signature", signature)
                    }))
                }
            }
        }
        else -> null
    }

    private fun order(body: JsonObject, account: JsonObject): MockResponse {
        val found = body.getAsJsonArray("courseList").map { backend.course(it.asString) ?: return reply(404, message("No course $it")) }
        found.firstOrNull { it.has("notAcceptable") }?.let { return reply(406, message(it.get("notAcceptable").asString)) }
        val code = body.text("gatewayCode")
        val gateway = gateways(null).firstOrNull { code == null || it.get("code").asString == code }
            ?: return reply(400, message("Gateway $code is not offered"))
        val userId = account.getAsJsonObject("user").get("id")
        val discount = if (body.get("isCouponApplied")?.asInt != 1) 0 else {
            val redeem = backend.list("redeems").firstOrNull {
                it.get("id").asString == body.text("redemptionId") && it.get("userId") == userId && it.get("state").asString == "CLAIMED"
            } ?: return reply(400, message("Coupon ${body.text("couponCode")} is not claimed"))
            coupons.discount(backend.list("coupons").first { it.get("code") == redeem.get("code") }, found.map { it.get("id").asString })
        }
        val orders = backend.store.array("orders")
        val orderId = "ORD-${orders.size() + 1}"
        val amount = found.sumOf { it.get("price").asLong } - discount
        orders.add(JsonObject().apply {
            addProperty("orderId", orderId)
            add("userId", userId)
            add("redemptionId", body.get("redemptionId"))
            add("courseList", body.get("courseList"))
            addProperty("amount", amount)
            add("gatewayCode", gateway.get("code"))
            add("state", body.get("state"))
        })
        return reply(200, data(JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("gatewayOrderId", "${gateway.get("code").asString}_$orderId")
            add("gatewayTimeout", gateway.get("timeout"))
            addProperty("amount", amount)
        }).apply { addProperty("status", "success") })
    }

    /** The gateways of the organization [orgId], or of the seeded org when none is given. */
    private fun gateways(orgId: String?): List<JsonObject> {
        val orgCode = backend.store.getAsJsonObject("org").get("orgCode").asString
        return backend.list("gateways")
            .filter { if (orgId != null) it.get("orgId").asString == orgId else it.get("orgCode").asString == orgCode }
    }

    private fun JsonObject.text(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun data(value: JsonElement) = JsonObject().apply { add("data", value) }
}
