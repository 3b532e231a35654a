// Stand-in for the app's server: a course, shared by the course screens (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonObject

/**
 * A course, read by the checkout, coupon, category and course detail screens: GET v2/course/{courseId} answers the
 * seeded course both as the overview ("overviewModel") and as the detail ("courseData"), since the app reads that
 * one path with two models; a course marked "notAcceptable" answers 406 with that message, as the server does for a course
 * that can't be opened.
 */
class CourseRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "GET" && call.path.matches(Regex("/v2/course/\\d+")) -> {
            val course = backend.course(call.path.substringAfterLast('/'))
            when {
                course == null -> reply(404, message("No such course"))
                course.has("notAcceptable") -> reply(406, message(course.get("notAcceptable").asString))
                else -> reply(200, JsonObject().apply {
                    add("overviewModel", course)
                    add("courseData", JsonObject().apply { add("courseDetailModel", course) })
                })
            }
        }
        else -> null
    }
}
