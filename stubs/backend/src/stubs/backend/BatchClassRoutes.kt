// Stand-in for the app's server: a batch's class endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The seeded batches' classes: their subjects and faculties, adding and updating classes (class timings screen).
 * A stored class is one weekly timing: "day" is a Calendar day of the week (1 Sunday .. 7 Saturday), "start" and
 * "end" are "HH:mm".
 */
class BatchClassRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject): MockResponse? = when {
        call.method == "GET" && call.path == "/v2/batch/subjects" -> list(batch("id", call.param("batchId")), "subjects")
        call.method == "GET" && call.path.startsWith("/v2/batch/coowner/") ->
            list(batch("batchCode", call.path.substringAfterLast('/')), "faculties")
        call.method == "POST" && call.path == "/v2/batch/class" -> addClasses(call.body!!)
        call.method == "PATCH" && call.path == "/v2/batch/class" -> updateClass(call.body!!)
        else -> null
    }

    private fun batch(key: String, value: String?) =
        backend.store.getAsJsonArray("batches").map { it.asJsonObject }.firstOrNull { it.get(key).asString == value }

    private val noBatch get() = reply(404, message("No such batch"))

    private fun list(batch: JsonObject?, key: String) = batch?.let {
        reply(200, JsonObject().apply { add("data", JsonObject().apply { add("list", it.get(key)) }) })
    } ?: noBatch

    /** Stores one class per timing of each day sent. */
    private fun addClasses(body: JsonObject): MockResponse {
        val classes = batch("id", body.get("batchId").asString)?.getAsJsonArray("classes") ?: return noBatch
        var id = classes.maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0
        for (day in body.getAsJsonArray("timings").map { it.asJsonObject }) {
            for (timing in day.getAsJsonArray("classTimings").map { it.asJsonObject }) {
                classes.add(JsonObject().apply {
                    addProperty("id", ++id)
                    add("subjectId", body.get("subjectId"))
                    add("facultyId", body.get("facultyId"))
                    add("day", day.get("day"))
                    add("start", timing.get("start"))
                    add("end", timing.get("end"))
                })
            }
        }
        return reply(200, message("Class added"))
    }

    private fun updateClass(body: JsonObject): MockResponse {
        val batch = batch("id", body.get("batchId").asString) ?: return noBatch
        val stored = batch.getAsJsonArray("classes").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == body.get("classId").asInt } ?: return reply(404, message("No such class"))
        stored.add("subjectId", body.get("subjectId"))
        stored.add("facultyId", body.get("facultyId"))
        stored.add("start", body.get("startTime"))
        stored.add("end", body.get("endTime"))
        return reply(200, message("Class updated"))
    }
}
