package app.ui.home

import android.app.AlertDialog
import android.app.ProgressDialog
import android.widget.TextView
import app.awaitUntil
import app.signIn
import app.TUTOR_TOKEN
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun startShowsTheSignedInUserAndTheirOrganization() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val org = activity.findViewById<TextView>(R.id.tv_org_name)
        val user = activity.findViewById<TextView>(R.id.tv_user_name)

        awaitUntil { org.text.isNotEmpty() }

        assertEquals("Bright Minds Academy", org.text.toString())
        assertEquals("Asha Verma", user.text.toString())
        assertEquals("brightminds", activity.dataManager.getOrgCode())
        assertEquals(501, activity.dataManager.getTutorId())
    }

    @Test
    fun aRejectedTokenOffersARetryWithTheServersMessage() {
        signIn(backend.start(), "not-a-seeded-token")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Your session has expired, please sign in again", shadowOf(dialog).message.toString())
        assertEquals(activity.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }
}
