// Stand-in for the app's server: the course detail's endpoint (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The course detail: GET v2/course/{id} answers the seeded course with its batches and their counts; an
 * unpublished course is refused with 406 and a message, an unknown one with 404.
 */
class CourseRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject): MockResponse? {
        val id = Regex("/v2/course/(\\d+)").matchEntire(call.path)?.groupValues?.get(1)?.toInt()
        if (call.method != "GET" || id == null) return null
        val course = backend.store.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
        return when {
            course == null -> reply(404, message("No course $id"))
            course.get("isPublished").asInt == 0 -> reply(406, message("${course.get("name").asString} is not open for purchase"))
            else -> reply(200, JsonObject().apply {
                add("courseData", JsonObject().apply { add("courseDetailModel", course) })
            })
        }
    }
}
