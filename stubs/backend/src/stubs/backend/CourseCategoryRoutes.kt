// Stand-in for the app's server: the course categories screen's endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The course categories screen's endpoints: the org's course category tree ("courseCategories": the level-1
 * categories, or for an id filter such as "[1]" those categories with their sub-categories), the tax options,
 * the course update (its categories and sub-categories, by id), on the seeded "courses". The course's active
 * installment is set through CourseAdminRoutes.
 */
class CourseCategoryRoutes(private val backend: Backend) : Routes {

    private val tree get() = backend.list("courseCategories")

    override fun answer(call: Call, account: JsonObject): MockResponse? {
        val course = { backend.course(call.body?.get("courseId")?.asString) }
        return when ("${call.method} ${call.path}") {
            "GET /v2/course/categoryList/get" -> {
                val ids = call.param("categoryId").orEmpty().trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }
                val found = if (ids.isEmpty()) tree.map { JsonObject().apply { add("id", it.get("id")); add("name", it.get("name")) } }
                else tree.filter { it.get("id").asInt in ids }
                reply(200, data("categories", JsonArray().apply { found.forEach { add(it) } }))
            }
            "GET /v2/course/config/get" -> reply(200, data("gstOptionValue", backend.store.get("taxOptions")))
            "PUT /v2/course/edit" -> course()?.let {
                it.add("categories", JsonArray().apply {
                    call.body!!.getAsJsonArray("categories").map { it.asJsonObject }.forEach { picked ->
                        val category = tree.first { it.get("id").asInt == picked.get("id").asInt }
                        val subIds = picked.getAsJsonArray("subCat").map { it.asInt }
                        add(category.deepCopy().apply {
                            add("subCat", JsonArray().apply {
                                category.getAsJsonArray("subCat").filter { it.asJsonObject.get("id").asInt in subIds }.forEach { add(it) }
                            })
                        })
                    }
                })
                reply(200, message("Course updated"))
            } ?: reply(404, message("No such course"))
            else -> null
        }
    }

    private fun data(key: String, value: JsonElement) =
        JsonObject().apply { add("data", JsonObject().apply { add(key, value) }) }
}
