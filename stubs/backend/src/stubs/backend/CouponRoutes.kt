// Stand-in for the app's server: course coupons and course prices (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Course coupons and prices on the graph-api, told apart by what the query asks for: `coursePrice(` (the course
 * checkout, coupon and bundle screens: the price of a course set with the user's claimed redeem), a tutor's or a
 * student's coupon page (`coupons(limit:$limit`) with its total, the `redeem(` and `reverse(` mutations, which
 * change the stored "redeems", `optimumCoupon(` (the student's coupon with the largest discount) and the coupon
 * lookup (`coupon(code:`, the user's coupon by code). Each answers in the shape its query's mapper gives: the
 * mappers' courseOverview here is [overview].
 */
class CouponRoutes(private val backend: Backend) : Routes {

    private fun ids(e: JsonElement?) = e?.asJsonArray?.map { it.asString }.orEmpty()

    private fun price(courseId: String) = backend.course(courseId)?.get("price")?.asInt

    private fun appliesTo(coupon: JsonObject, courseId: String) =
        coupon.get("isApplicableToAllCourses").asBoolean || courseId in ids(coupon.get("courseIds"))

    /** The coupon's discount on the course set: flat, or a percentage capped at maxAmount, of the courses it applies to. */
    fun discount(coupon: JsonObject, courseIds: List<String>): Int {
        val base = courseIds.filter { appliesTo(coupon, it) }.sumOf { price(it) ?: 0 }
        val amount = coupon.get("amount").asInt
        if (coupon.get("discountType").asString == "FLAT") return minOf(amount, base)
        val max = coupon.get("maxAmount").asInt
        return (base * amount / 100).let { if (max > 0) minOf(it, max) else it }
    }

    private fun userCoupons(userId: JsonElement, courseId: String) =
        backend.list("coupons").filter { it.get("userId") == userId && appliesTo(it, courseId) }

    private fun redeemsOf(code: String, state: (String) -> Boolean) = backend.list("redeems").filter { it.get("code").asString == code && state(it.get("state").asString) }

    private fun claimed(userId: JsonElement, courseIds: List<String>) = backend.list("redeems").firstOrNull {
        it.get("userId") == userId && it.get("state").asString == "CLAIMED" && ids(it.get("courseIds")).any(courseIds::contains)
    }

    /**
     * courseOverview: the coupons as entries ({coupon, discount} on the course set; the claimed one carries its
     * redeemId) and the price label of the set after the claimed redeem's discount.
     */
    private fun overview(call: Call, coupons: List<JsonObject>, courseIds: List<String>, redeem: JsonObject?) = JsonObject().apply {
        val code = redeem?.get("code")?.asString
        add("coupons", JsonArray().apply {
            coupons.forEach { coupon ->
                add(JsonObject().apply {
                    add("coupon", coupon.deepCopy().apply {
                        remove("userId")
                        if (coupon.get("code").asString == code) add("redeemId", redeem!!.get("id"))
                        if (call.asks("totalRedeem:")) {
                            val used = redeemsOf(coupon.get("code").asString) { it != "REVERSED" }
                            addProperty("totalRedeem", used.size)
                            addProperty("redeemCount", used.count { r -> ids(r.get("courseIds")).any(courseIds::contains) })
                        }
                    })
                    addProperty("discount", discount(coupon, courseIds))
                })
            }
        })
        val total = courseIds.sumOf { price(it) ?: 0 }
        val off = backend.list("coupons").firstOrNull { it.get("code").asString == code }?.let { discount(it, courseIds) } ?: 0
        add("label", JsonObject().apply {
            addProperty("price", total)
            addProperty("discount", off)
            addProperty("finalPrice", total - off)
            addProperty("text", if (code == null) "₹$total" else "₹$total - ₹$off ($code) = ₹${total - off}")
            if (redeem != null) add("redeemId", redeem.get("id"))
        })
    }

    override fun answer(call: Call, account: JsonObject): MockResponse? {
        if (listOf("coursePrice(", "coupons(limit:\$limit", "redeem(", "reverse(", "optimumCoupon(").none(call::asks)) {
            return if (call.asks("coupon(code:")) lookup(call, account) else null
        }
        val userId = account.getAsJsonObject("user").get("id")
        val v = call.variables ?: JsonObject()
        val courseIds = v.get("courseIds")?.let(::ids) ?: listOfNotNull(v.get("courseId")?.asString)
        val data = when {
            courseIds.any { price(it) == null } -> // the mappers fail on a course without a price, giving no message
                return reply(200, JsonObject().apply { add("errors", JsonArray().apply { add(JsonObject()) }) })
            call.asks("optimumCoupon(") -> {
                val best = userCoupons(userId, courseIds.first()).maxByOrNull { discount(it, courseIds) }
                JsonObject().apply {
                    add("optimumCoupon", JsonObject().apply {
                        add("coupon", best?.let { JsonObject().apply { add("code", it.get("code")); add("name", it.get("name")) } })
                        addProperty("maxDiscount", best?.let { discount(it, courseIds) } ?: 0)
                        addProperty("hasCoupon", best != null)
                    })
                }
            }
            call.asks("reverse(") -> {
                val redeem = redeemsOf(v.get("code").asString) { it == "CLAIMED" }
                    .firstOrNull { it.get("id").asString == v.get("redemptionId")?.asString && it.get("userId") == userId }
                    ?: return reply(200, errors("No claimed redemption ${v.get("redemptionId")} of ${v.get("code").asString}"))
                redeem.addProperty("state", "REVERSED")
                JsonObject().apply { add("id", redeem.get("id")); add("state", redeem.get("state")) }
            }
            call.asks("redeem(") -> {
                val code = v.get("code").asString
                userCoupons(userId, courseIds.first()).firstOrNull { it.get("code").asString == code }
                    ?: return reply(200, errors("Coupon $code can't be applied to this course"))
                backend.list("redeems").firstOrNull { it.get("id").asString == v.get("redeemId")?.asString }?.addProperty("state", "REVERSED")
                val id = ((backend.list("redeems").maxOfOrNull { it.get("id").asInt } ?: 8000) + 1).toString()
                backend.store.getAsJsonArray("redeems").add(JsonObject().apply {
                    addProperty("id", id); addProperty("code", code); add("userId", userId)
                    add("courseIds", JsonArray().apply { courseIds.forEach(::add) }); addProperty("state", "CLAIMED")
                })
                JsonObject().apply { addProperty("id", id) }
            }
            call.asks("coupons(limit:\$limit") -> {
                val coupons = userCoupons(userId, courseIds.first())
                val offset = v.get("offset")?.asInt ?: 0
                val page = coupons.drop(offset).take(v.get("limit")?.asInt ?: coupons.size)
                val redeem = if (call.asks("student {")) claimed(userId, courseIds) else null
                overview(call, page, courseIds, redeem).apply { addProperty("totalCount", coupons.size) }
            }
            else -> {
                val redeem = claimed(userId, courseIds)
                val coupon = backend.list("coupons").filter { it.get("code").asString == redeem?.get("code")?.asString }
                overview(call, coupon, courseIds, redeem)
            }
        }
        return reply(200, JsonObject().apply { add("data", data) })
    }

    /** The coupon lookup: the signed-in user's coupon by code, as {data:{coupon:{id}}}, or {data:{coupon:[]}} for none. */
    private fun lookup(call: Call, account: JsonObject): MockResponse {
        val code = call.variables?.get("code")?.takeIf { it.isJsonPrimitive }?.asString
        val userId = account.getAsJsonObject("user").get("id")
        val coupon = backend.list("coupons").firstOrNull { it.get("code").asString == code && it.get("userId") == userId }
        return reply(200, JsonObject().apply {
            add("data", JsonObject().apply {
                add("coupon", coupon?.let { JsonObject().apply { add("id", it.get("id")) } } ?: JsonArray())
            })
        })
    }
}
