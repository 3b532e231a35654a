package app.utils.event

/**
 * A one-time result for the screen: [isSuccess] tells whether it carries [content].
 */
class Event<out T>(val isSuccess: Boolean, private val content: T?) {
    var hasBeenHandled = false
        private set

    /**
     * The content the first time it is asked for, null after that.
     */
    fun getContentIfNotHandled(): T? {
        // Marked on first read, so a later read returns null; null content also returns null.
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
