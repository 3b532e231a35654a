// Billing stand-in for the app's server and its payment gateway (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonObject

/**
 * The billing stand-in: a cart subscribe (a course purchase) counts only a transaction that a test's own
 * Backend.markPaid call marked as received; any other is answered unpaid (402, with the server's message).
 */
class BillingRoutes(private val backend: Backend) : Routes {

    override fun answer(call: Call, account: JsonObject) = when {
        call.method == "POST" && call.path == "/v2/course/cart/subscribe" -> {
            val transactionId = call.body?.get("paymentTransactionId")?.asString
            if (backend.isPaid(transactionId)) reply(200, JsonObject().apply {
                add("subscribeCartDataModel", JsonObject().apply { addProperty("showMessage", 0) })
            }) else reply(402, message("Payment $transactionId has not been received"))
        }
        else -> null
    }
}
