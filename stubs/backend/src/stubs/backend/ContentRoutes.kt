// Stand-in for the app's server: course content's endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/**
 * Course content: a folder's items paged and searched by name, course events recorded, the documents' files
 * served. A student who has not bought a course sees only its free content (asking for more is answered 406).
 */
class ContentRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "GET" && call.path == "/v2/course/content/get" -> content(call, account)
        call.method == "POST" && call.path.startsWith("/v2/event/") -> {
            val body = call.body!!
            val contentId = body.get("contentId").asInt
            if (backend.list("content").none { it.get("id").asInt == contentId }) reply(404, message("No content $contentId"))
            else {
                backend.store.getAsJsonArray("courseEvents").add(body.deepCopy().apply {
                    addProperty("courseId", call.path.substringAfterLast('/').toInt())
                    addProperty("userId", account.getAsJsonObject("user").get("id").asInt)
                })
                reply(200, message("Event recorded"))
            }
        }
        call.method == "GET" && call.path.startsWith("/files/") ->
            backend.store.getAsJsonObject("contentFiles").get(call.path.removePrefix("/files/"))?.let {
                MockResponse().setHeader("Content-Type", "application/pdf").setBody(Buffer().writeUtf8(it.asString))
            } ?: reply(404, message("No such file"))
        else -> null
    }

    private fun content(call: Call, account: JsonObject): MockResponse {
        val courseId = call.param("courseId")?.toInt()
        val freeOnly = call.param("freeContent") == "1"
        val course = backend.course(courseId?.toString())
        val studentId = account.get("studentId")
        if (course != null && !freeOnly && studentId != null && course.getAsJsonArray("studentIds")?.contains(studentId) != true) {
            return reply(406, message("Buy ${course.get("name").asString} to see all of its content"))
        }
        val folderId = call.param("folderId")?.toInt() ?: -1
        val search = call.param("search")
        val offset = call.param("offset")!!.toInt()
        val page = backend.list("content").filter {
            it.get("folderId").asInt == folderId && (courseId == null || it.get("courseId").asInt == courseId) &&
                (!freeOnly || it.get("isFree").asInt == 1) && (search == null || it.get("name").asString.contains(search, true))
        }.drop(offset).take(call.param("limit")!!.toInt()).map { item ->
            item.deepCopy().apply {
                getAsJsonObject("attachment")?.let {
                    it.addProperty("url", call.request.requestUrl!!.resolve(it.get("url").asString).toString())
                }
            }
        }
        return reply(200, JsonObject().apply {
            add("batchContentModel", JsonObject().apply { add("contentList", JsonArray().apply { page.forEach(::add) }) })
        })
    }
}
