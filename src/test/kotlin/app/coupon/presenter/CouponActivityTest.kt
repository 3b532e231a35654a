/*
 * Drives the coupon lookup screen against a stub backend that each test starts and tearDown stops.
 * lookUp types a code, clicks the find button and waits for the result text. The tests cover a
 * seeded code that is found, a code that belongs to another user, a request that fails because the
 * backend is gone, and an error reply caused by an unseeded token.
 */
package app.coupon.presenter

import android.widget.EditText
import android.widget.TextView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.signIn
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.stop()

    private fun lookUp(activity: CouponActivity, code: String): String {
        // The result is cleared first so the wait below can tell a fresh reply from the last one;
        // without this, a second lookup would return at once with the old text.
        val result = activity.findViewById<TextView>(R.id.tv_coupon_result).apply { text = "" }
        activity.findViewById<EditText>(R.id.et_coupon_code).setText(code)
        activity.findViewById<TextView>(R.id.btn_find_coupon).performClick()
        awaitUntil { result.text.isNotEmpty() }
        return result.text.toString()
    }

    private fun open() = Robolectric.buildActivity(CouponActivity::class.java).setup().get()

    @Test
    fun aSeededCodeIsFoundAndAnotherUsersCodeIsNone() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open()

        assertEquals("Coupon 9001", lookUp(activity, "WELCOME10"))
        assertEquals("You have no coupon by that code", lookUp(activity, "RAVI50"))
    }

    @Test
    fun aFailedRequestSaysTheCodeCouldNotBeLookedUp() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open()
        // The backend stops after sign-in and opening the screen, so only the lookup request
        // itself fails.
        backend.stop()

        assertEquals("Coupon EXAM25 could not be looked up", lookUp(activity, "EXAM25"))
    }

    @Test
    fun anErrorsReplyShowsItsFirstMessage() {
        signIn(backend.start(), "not-a-seeded-token")
        val activity = open()
        activity.findViewById<EditText>(R.id.et_coupon_code).setText("WELCOME10")
        activity.findViewById<TextView>(R.id.btn_find_coupon).performClick()

        // Here the reply ends in a toast and the result stays empty, so lookUp, which waits for
        // result text, cannot be used.
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your session has expired, please sign in again", ShadowToast.getTextOfLatestToast())
        // The error path leaves the result text empty.
        assertEquals("", activity.findViewById<TextView>(R.id.tv_coupon_result).text.toString())
    }
}
