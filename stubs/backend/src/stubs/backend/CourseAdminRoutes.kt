// Stand-in for the app's server: a course owner's endpoints on the course overview (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * A course owner's actions on a seeded course: its tabs, the tab order of one of its batches (by batch code), the
 * active installment, publish status, featured flag and shared permissions, each changed in the store; delete
 * removes the course. A course marked "notAcceptable" answers 406 with that message, as it does when opened.
 */
class CourseAdminRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "GET" && call.path.startsWith("/v2/course/courseTabList/") ->
            course(call.path.substringAfterLast('/')) { reply(200, tabs(it.getAsJsonArray("tabs") ?: JsonArray())) }
        call.method == "GET" && call.path.startsWith("/v2/batch/tabs/") -> {
            val code = call.path.substringAfterLast('/')
            backend.store.getAsJsonArray("courses").map { it.asJsonObject.getAsJsonObject("batchTabs")?.getAsJsonArray(code) }
                .firstOrNull { it != null }?.let { reply(200, tabs(it)) } ?: reply(404, message("No batch $code"))
        }
        call.method == "POST" && call.path == "/v2/course/installment/active" -> course(call.body!!.get("courseId").asString) {
            val id = call.body.get("activeInstallmentId")
            if (it.getAsJsonArray("installments")?.any { i -> i.asJsonObject.get("id") == id } != true) reply(404, message("No installment $id"))
            else reply(200, message("Installment activated")).also { _ -> it.add("activeInstallmentId", id) }
        }
        call.method == "DELETE" && call.path.startsWith("/v2/course/delete/") -> course(call.path.substringAfterLast('/')) {
            backend.store.getAsJsonArray("courses").remove(it)
            reply(200, message("${it.get("name").asString} deleted"))
        }
        call.method == "PUT" && call.path == "/v2/course/status" -> course(call.body!!.get("courseId").asString) {
            val publish = call.body.get("status").asInt == 1
            it.addProperty("status", call.body.get("status").asInt)
            reply(200, message(if (publish) "Course published" else "Course unpublished").apply {
                // publishing asks the screen to offer sharing the course; unpublishing has nothing to offer
                if (publish) add("publishUnpublishModel", JsonObject().apply { addProperty("isOpenModal", true) })
            })
        }
        call.method == "POST" && call.path == "/v2/course/feature/status/update" -> course(call.body!!.get("courseId").asString) {
            it.add("isFeatured", call.body.get("status"))
            reply(200, message(if (call.body.get("status").asInt == 1) "Course marked as featured" else "Course removed from featured"))
        }
        call.method == "PUT" && call.path.startsWith("/v2/course/shared/permissions/") -> course(call.path.substringAfterLast('/')) {
            val permissions = it.getAsJsonObject("sharedPermissions") ?: JsonObject().also { p -> it.add("sharedPermissions", p) }
            call.body!!.entrySet().forEach { (key, status) -> permissions.add(key, status) }
            reply(200, message("Shared permissions updated"))
        }
        else -> null
    }

    private fun course(id: String, action: (JsonObject) -> MockResponse) = backend.course(id).let {
        when {
            it == null -> reply(404, message("No such course"))
            it.has("notAcceptable") -> reply(406, message(it.get("notAcceptable").asString))
            else -> action(it)
        }
    }

    private fun tabs(tabs: JsonArray) = JsonObject().apply { add("tabs", tabs) }
}
