package app

import android.widget.TextView
import app.ui.home.MainActivity
import co.classplus.app.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

/**
 * The README's start command: the stand-in backend, a seeded sign-in, then the home screen under Robolectric,
 * printing what it shows. Not a test (no *Test name), run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val backend = Backend()
        val url = backend.start()
        println("Backend stand-in at $url")
        // Sign-in is stored before MainActivity is built so its first requests go to this backend
        // with a seeded token.
        signIn(url, TUTOR_TOKEN)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val org = activity.findViewById<TextView>(R.id.tv_org_name)
        val user = activity.findViewById<TextView>(R.id.tv_user_name)
        // Both names arrive asynchronously; printing without this wait could show empty text.
        awaitUntil { org.text.isNotEmpty() && user.text.isNotEmpty() }
        println("MainActivity shows:")
        println("  organization: ${org.text}")
        println("  user: ${user.text}")
        backend.stop()
    }
}
