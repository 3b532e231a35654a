// Billing stand-in for the app's server and its payment gateway (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The billing stand-in: a cart subscribe (a course purchase) counts only a transaction that a test's own
 * Backend.markPaid call marked as received; any other is answered unpaid (402, with the server's message).
 * A paid one makes the signed-in student a student of what was bought: the body's courseId, else the courses
 * of the stored order named by its orderId.
 */
class BillingRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "POST" && call.path == "/v2/course/cart/subscribe" -> {
            val transactionId = call.body?.get("paymentTransactionId")?.asString
            if (backend.isPaid(transactionId)) reply(200, JsonObject().apply {
                account.get("studentId")?.let { studentId -> bought(call.body!!).forEach { enrol(it, studentId) } }
                add("subscribeCartDataModel", JsonObject().apply { addProperty("showMessage", 0) })
            }) else reply(402, message("Payment $transactionId has not been received"))
        }
        else -> null
    }

    /** The ids of the courses a purchase [body] pays for. */
    private fun bought(body: JsonObject): List<String> = body.get("courseId")?.asString?.let { listOf(it) }
        ?: backend.order(body.get("orderId")?.asString)?.getAsJsonArray("courseList")?.map { it.asString }.orEmpty()

    private fun enrol(courseId: String, studentId: JsonElement) = backend.course(courseId)?.let {
        val students = it.array("studentIds")
        if (studentId !in students) students.add(studentId)
    }
}
