package app.ui.base

/**
 * A value loaded in the background: loading, then success with the data or error with the cause.
 */
class Resource<out T> private constructor(
    val status: Status,
    val data: T?,
    val error: ApiError?,
    val throwable: Throwable?
) {
    enum class Status { LOADING, SUCCESS, ERROR }

    /**
     * With a private constructor, these factories are the only way to build a Resource.
     */
    companion object {
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null, null)

        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null, null)

        /**
         * A server error keeps its ApiError and may still carry data; throwable stays null.
         */
        fun <T> error(error: ApiError?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, error, null)

        /**
         * A thrown failure: data and error stay null, so readers of error see nothing.
         */
        fun <T> error(throwable: Throwable?): Resource<T> = Resource(Status.ERROR, null, null, throwable)
    }
}
