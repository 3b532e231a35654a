// Stand-in for the app's server: the course coupon screen's course endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The course coupon screen's other endpoints (its coupons are [CouponRoutes]): the course like (a user's like kept in
 * the course's "likedBy"), adding a course to the user's library ("library"), the course's upcoming live classes
 * ("courseLives", paged), joining one as a student or starting it as a tutor, and a course list URL
 * (GET v2/course/list, filtered by its search text and paged).
 */
class CouponOverviewRoutes(private val backend: Backend) : Routes {

    private fun lives() = backend.list("courseLives")

    private fun <T> List<T>.page(call: Call) = drop(call.param("offset")?.toInt() ?: 0).take(call.param("limit")?.toInt() ?: size)

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "POST" && call.path in listOf("/v2/course/like/update", "/v2/course/shared/addCourseToLibrary") -> {
            val userId = account.getAsJsonObject("user").get("id")
            val course = backend.course(call.body?.get("courseId")?.asString)
            val status = call.body?.get("status")?.asInt ?: 0
            when {
                course == null -> reply(404, message("No such course"))
                call.path.endsWith("like/update") -> {
                    val likedBy = course.array("likedBy")
                    likedBy.remove(userId)
                    if (status == 1) likedBy.add(userId)
                    reply(200, message(if (status == 1) "You liked ${course.get("name").asString}" else "Like removed").apply {
                        add("data", JsonObject().apply { addProperty("status", status) })
                    })
                }
                else -> {
                    val library = backend.store.array("library")
                    library.add(JsonObject().apply { add("userId", userId); add("courseId", course.get("id")) })
                    reply(200, message("${course.get("name").asString} added to your library"))
                }
            }
        }
        call.method == "GET" && call.path == "/v2/course/live/upcoming" -> reply(200, JsonObject().apply {
            add("upcomingDataModel", JsonObject().apply {
                add("upcomingLiveModelList", JsonArray().apply {
                    lives().filter { it.get("courseId").asString == call.param("courseId") }.page(call).forEach(::add)
                })
            })
        })
        call.method == "POST" && call.path in listOf("/v2/live/classes/student", "/v2/live/classes/createSession") -> {
            val live = lives().firstOrNull { it.get("id") == call.body?.get("liveSessionId") }
            val student = call.path.endsWith("student")
            if (live == null) reply(404, message("No such live class"))
            else reply(200, JsonObject().apply {
                add("data", JsonObject().apply {
                    addProperty("sessionId", "${if (student) "join" else "host"}-${live.get("id").asString}")
                    add("title", live.get("title"))
                })
            })
        }
        call.method == "GET" && call.path == "/v2/course/list" -> reply(200, JsonObject().apply {
            val search = call.param("search").orEmpty()
            add("courseList", JsonArray().apply {
                backend.list("courses")
                    .filter { it.get("name").asString.contains(search, ignoreCase = true) }.page(call).forEach(::add)
            })
        })
        else -> null
    }
}
