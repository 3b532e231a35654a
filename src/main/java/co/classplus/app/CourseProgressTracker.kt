package co.classplus.app

import android.content.Context
import app.ui.common.isInvalid

/**
 * Records when the signed-in user last worked on each course. Updates are buffered and written to
 * the "course_progress" preferences, as time per course id, on [flush].
 */
class CourseProgressTracker(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One entry per course; a repeat update replaces the time, so only the latest is written.
     */
    private val pending = LinkedHashMap<Int, Long>()

    /** Buffers an update for [courseId]; ignored without a session [token] or a valid id. */
    @Synchronized
    fun updateProgress(token: String?, courseId: Int) {
        // Both a missing token and an invalid id drop the update silently.
        if (token.isNullOrEmpty() || courseId.isInvalid()) return
        pending[courseId] = System.currentTimeMillis()
    }

    /** Writes the buffered updates and empties the buffer. */
    @Synchronized
    fun flush() {
        // An empty buffer opens no editor.
        if (pending.isEmpty()) return
        val editor = prefs.edit()
        // For example, course 12 is written under the key "course_12".
        pending.forEach { (courseId, time) -> editor.putLong(KEY_PREFIX + courseId, time) }
        // apply writes in the background; the buffer is emptied without waiting for it.
        editor.apply()
        pending.clear()
    }

    private companion object {
        const val PREFS_NAME = "course_progress"
        const val KEY_PREFIX = "course_"
    }
}
