// Stand-in for the app's server: a batch's class endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate

/**
 * The seeded batches' classes: their subjects and faculties, adding and updating classes (class timings screen),
 * and a date's classes with their attendance (class events screen). A stored class is one weekly timing: "day" is
 * a Calendar day of the week (1 Sunday .. 7 Saturday), "start" and "end" are "HH:mm".
 */
class BatchClassRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject): MockResponse? = when {
        call.method == "GET" && call.path == "/v2/batch/subjects" -> list(batch("id", call.param("batchId")), "subjects")
        call.method == "GET" && call.path.startsWith("/v2/batch/coowner/") ->
            list(batch("batchCode", call.path.substringAfterLast('/')), "faculties")
        call.method == "POST" && call.path == "/v2/batch/class" -> addClasses(call.body!!)
        call.method == "PATCH" && call.path == "/v2/batch/class" -> updateClass(call.body!!)
        call.method == "GET" && call.path.startsWith("/v2/attendance/tab/") -> classEvents(call)
        else -> null
    }

    private fun batch(key: String, value: String?) =
        backend.list("batches").firstOrNull { it.get(key).asString == value }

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

    /**
     * The attDate's classes (the weekly classes on its week day; none before the batch starts) whose subject holds the
     * search text, paged by limit/offset, with the dates that have classes from 30 days before to 30 days after it
     * and the batch's student totals. A class can take attendance once its date has come.
     */
    private fun classEvents(call: Call): MockResponse {
        val batch = batch("id", call.path.substringAfterLast('/')) ?: return noBatch
        val start = LocalDate.parse(batch.get("startDate").asString)
        val classes = batch.getAsJsonArray("classes").map { it.asJsonObject }
        fun classesOn(day: LocalDate) =
            if (day < start) emptyList() else classes.filter { it.get("day").asInt == day.dayOfWeek.value % 7 + 1 }
        fun subjectOf(timing: JsonObject) = find(batch, "subjects", timing.get("subjectId"))?.get("name")?.asString
        val date = LocalDate.parse(call.param("attDate"))
        val search = call.param("search").orEmpty()
        val rows = classesOn(date).filter { subjectOf(it).orEmpty().contains(search, true) }.sortedBy { it.get("start").asString }.map { timing ->
            val mark = batch.getAsJsonArray("attendance").map { it.asJsonObject }
                .firstOrNull { it.get("classId") == timing.get("id") && it.get("date").asString == date.toString() }
            val faculty = find(batch, "faculties", timing.get("facultyId"))
            JsonObject().apply {
                add("classId", timing.get("id"))
                addProperty("subjectName", subjectOf(timing))
                add("facultyName", faculty?.get("name"))
                add("facultyImageUrl", faculty?.get("imageUrl"))
                addProperty("date", date.toString())
                add("start", timing.get("start"))
                add("end", timing.get("end"))
                addProperty("canTakeAttendance", if (date <= LocalDate.now()) 1 else 0)
                addProperty("marked", if (mark != null) 1 else 0)
                add("presentStudents", mark?.get("present"))
                add("totalStudents", batch.get("totalStudentInBatch"))
            }
        }
        val page = rows.drop(call.param("offset")!!.toInt()).take(call.param("limit")!!.toInt())
        return reply(200, JsonObject().apply {
            add("data", JsonObject().apply {
                add("selectedDates", JsonArray().apply {
                    (-30L..30L).map { date.plusDays(it) }.filter { classesOn(it).isNotEmpty() }.forEach { add(it.toString()) }
                })
                add("totalStudentCount", batch.get("totalStudentCount"))
                add("totalStudentInBatch", batch.get("totalStudentInBatch"))
                add("timings", JsonArray().apply { page.forEach { add(it) } })
            })
        })
    }

    private fun find(batch: JsonObject, key: String, id: JsonElement?) =
        batch.getAsJsonArray(key).map { it.asJsonObject }.firstOrNull { it.get("id") == id }
}
