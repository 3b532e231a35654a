package app

import android.os.Looper
import app.client.core.di.modules.AppModule
import app.data.DataManager
import app.utils.AppConstants
import co.classplus.app.ClassplusApplication
import org.robolectric.Shadows.shadowOf

/**
 * Must match a token the Backend seeds; an unseeded token gets a "session has expired" error
 * instead.
 */
const val TUTOR_TOKEN = "seed-token-tutor-asha"

fun dataManager(): DataManager = ClassplusApplication.instance.appComponent.dataManager()

/**
 * Signs in the way a run does (sign-in itself is not part of this code): the API base URL setting points at
 * the stand-in, then a seeded user's token and type are stored through DataManager.
 */
fun signIn(baseUrl: String, token: String, userType: Int = AppConstants.UserRole.TUTOR.value) {
    dataManager().apply {
        setKeyValue(AppModule.KEY_API_BASE_URL, baseUrl)
        setAccessToken(token)
        setUserType(userType)
        setLoginMode(AppConstants.LoginMode.MODE_LOGGED_IN.type)
    }
}

/** Runs the main looper until [condition] holds, failing after [seconds] of real time. */
fun awaitUntil(seconds: Long = 10, condition: () -> Boolean) {
    // Wall-clock deadline in nanoseconds: the default 10 s is 10_000_000_000 ns, computed in Long
    // so it cannot overflow.
    val deadline = System.nanoTime() + seconds * 1_000_000_000
    while (true) {
        // Idling runs callbacks posted to the main thread, so results delivered there are visible
        // before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.nanoTime() > deadline) throw AssertionError("condition not met within $seconds s")
        // Gives background request threads time to finish before the next idle.
        Thread.sleep(10)
    }
}
