// Stand-in for the app's server: the coupon lookup's endpoint (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The coupon lookup: a graph-api query asking for `coupon(code:` finds the signed-in user's seeded coupon by
 * that code and answers in the shape of the query's mapper, {data:{coupon:{id}}}, or {data:{coupon:[]}} for none.
 */
class CouponRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.asks("coupon(code:") -> {
            val code = call.variables?.get("code")?.takeIf { it.isJsonPrimitive }?.asString
            val userId = account.getAsJsonObject("user").get("id")
            val coupon = backend.store.getAsJsonArray("coupons").map { it.asJsonObject }
                .firstOrNull { it.get("code").asString == code && it.get("userId") == userId }
            reply(200, JsonObject().apply {
                add("data", JsonObject().apply {
                    add("coupon", coupon?.let { JsonObject().apply { add("id", it.get("id")) } } ?: JsonArray())
                })
            })
        }
        else -> null
    }
}
