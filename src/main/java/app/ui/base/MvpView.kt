package app.ui.base

import android.content.Context
import androidx.annotation.StringRes

/**
 * What every presenter may call on its screen.
 */
interface MvpView {
    fun showLoading()
    fun hideLoading()
    fun showProgress()
    fun hideProgress()
    fun showLoader()
    fun hideLoader()
    /**
     * The text form takes a ready message; MainActivity overrides it to also print the message as
     * a line.
     */
    fun showMessage(message: String?)
    fun showMessage(@StringRes resId: Int)
    fun showToast(message: String?)
    fun getContext(): Context

    /**
     * Shows a failed call's message with a way to try it again; [retry] repeats the call.
     */
    fun showRetry(message: String?, retry: Runnable)
}
