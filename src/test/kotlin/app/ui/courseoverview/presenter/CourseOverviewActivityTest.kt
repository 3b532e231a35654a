/*
 * Exercises CourseOverviewActivity for course 302 in org 41 with a student signed in against a
 * stub Backend. open returns only after both the overview line and the coupons line have text, so
 * each test starts from a loaded screen. tap clears the result view before clicking, so each wait
 * sees only that step's outcome. The checkout test must run its steps in order: cart, gateways,
 * checkout, signed payload and then payment. Each step uses the order ids and amounts the backend
 * produced in the step before.
 */
package app.ui.courseoverview.presenter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.awaitUntil
import app.dataManager
import app.signIn
import app.utils.AppConstants
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CourseOverviewActivityTest {
    private val backend = Backend()

    /**
     * backend.start() supplies the URL that signIn stores, so every test begins with a seeded
     * student session.
     */
    @Before
    fun setUp() = signIn(backend.start(), "seed-token-student-ravi", AppConstants.UserRole.STUDENT.value)

    @After
    fun tearDown() = backend.stop()

    private fun open(): CourseOverviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseOverviewActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 302).putExtra("PARAM_ORG_ID", 41)
        return Robolectric.buildActivity(CourseOverviewActivity::class.java, intent).setup().get().apply {
            // Both lines load separately; waiting for only one could let an assertion read the
            // other while it is still empty.
            awaitUntil { text(R.id.tv_overview).isNotEmpty() && text(R.id.tv_coupons).isNotEmpty() }
        }
    }

    private fun CourseOverviewActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Clicks [button] and waits for a new result line. */
    private fun CourseOverviewActivity.tap(button: Int): String {
        // Without clearing first, an earlier result would satisfy isNotEmpty at once, and the tap
        // would return stale text.
        findViewById<TextView>(R.id.tv_result).text = ""
        findViewById<TextView>(button).performClick()
        awaitUntil { text(R.id.tv_result).isNotEmpty() }
        return text(R.id.tv_result)
    }

    @Test
    fun theOverviewAndTheClaimedCouponsPriceAreShown() {
        val activity = open()

        assertEquals("Chemistry Crash Course for 2500, your state: not chosen", activity.text(R.id.tv_overview))
        // 2500 less 300 for the claimed STUDY300 coupon gives 2200, and the code is also prefilled
        // into the coupon field.
        assertEquals("Coupons: STUDY300 (300 off). ₹2500 - ₹300 (STUDY300) = ₹2200", activity.text(R.id.tv_coupons))
        assertEquals("STUDY300", activity.text(R.id.et_coupon_code))
    }

    @Test
    fun theCheckoutRunsToAMarkedPaidSubscriptionAndSavesTheState() {
        val activity = open()
        assertEquals("Pay order ORD-1 as RAZORPAY_ORD-1 within 900 s", activity.tap(R.id.btn_create_cart))
        val order = backend.store.getAsJsonArray("orders")[0].asJsonObject
        // The order is stored at the discounted 2200, with the coupon redemption id 8001 attached.
        assertEquals(2200, order.get("amount").asInt)
        assertEquals("8001", order.get("redemptionId").asString)
        assertEquals("Gateways: RAZORPAY, PAYU", activity.tap(R.id.btn_gateways))
        activity.findViewById<EditText>(R.id.et_gateway_code).setText("PAYU")
        activity.findViewById<EditText>(R.id.et_state).setText("Karnataka")
        // The second order becomes ORD-2 because the cart step already created ORD-1; it uses the
        // gateway code and state typed just before.
        assertEquals("Order ORD-2: 2200 to pay as PAYU_ORD-2", activity.tap(R.id.btn_checkout))
        assertTrue(activity.tap(R.id.btn_signed_payload).startsWith("Signed orderId=ORD-2&amount=2200&courses=[302]: "))

        activity.findViewById<CheckBox>(R.id.cb_save_state).isChecked = true
        activity.onPaymentSuccess("txn-9")
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to avoid mistaking the
        // loading spinner for the result dialog.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Payment txn-9 has not been received", shadowOf(dialog).message.toString())
        assertNull(dataManager().getOverviewStates().selectedStateName)

        backend.markPaid("txn-9")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.text(R.id.tv_result) == "Subscribed to the course" }
        assertEquals("Chemistry Crash Course for 2500, your state: Karnataka", open().text(R.id.tv_overview))
    }

    @Test
    fun aSignedPayloadWithoutDataShowsSomeError() {
        val activity = open()

        // With no checkout done, there is no order data to sign, and the result is the app's
        // generic some_error string.
        assertEquals(activity.getString(R.string.some_error), activity.tap(R.id.btn_signed_payload))
    }
}
