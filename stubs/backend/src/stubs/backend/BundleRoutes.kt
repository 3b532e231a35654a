// Stand-in for the app's server: the bundle overview's endpoint (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The course bundle recommended with a course (GET v2/course/recommended/courses?courseId=): the seeded bundle's
 * title and its courses, the asked one first; empty data for a course with no bundle, an errors reply for an unknown
 * course. The bundle's coupons are [CouponRoutes]' coursePrice, its order is [CheckoutRoutes]' cart and its payment
 * the billing stand-in's cart subscribe.
 */
class BundleRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "GET" && call.path == "/v2/course/recommended/courses" -> {
            val id = call.param("courseId")
            val bundle = backend.list("bundles").firstOrNull { it.get("courseId").asString == id }
            if (backend.course(id) == null) reply(200, errors("No course $id"))
            else reply(200, JsonObject().apply {
                add("data", JsonObject().apply {
                    if (bundle != null) {
                        add("title", bundle.get("title"))
                        add("courses", JsonArray().apply {
                            (listOf(id) + bundle.getAsJsonArray("courseIds").map { it.asString }).forEach { courseId ->
                                val course = backend.course(courseId)!!
                                add(JsonObject().apply { add("id", course.get("id")); add("name", course.get("name")); add("price", course.get("price")) })
                            }
                        })
                    }
                })
            })
        }
        else -> null
    }
}
