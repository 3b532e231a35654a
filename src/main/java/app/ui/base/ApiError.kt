package app.ui.base

import co.classplus.app.data.network.retrofit.RetrofitException

/**
 * A failed call as a screen shows it; [exception] is null when the failure was not an HTTP or network one.
 */
class ApiError(val exception: RetrofitException?) {
    /**
     * Null whenever there is no exception to read a message from.
     */
    val message: String?
        get() = exception?.errorMessage
}
