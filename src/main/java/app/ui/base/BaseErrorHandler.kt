package app.ui.base

import android.os.Bundle
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.network.retrofit.RetrofitException

/**
 * A view model's side of its screen: what it answers for the screen and the results handed back to it.
 */
interface BaseErrorHandler {
    fun getOrganization(): OrganizationDetails
    fun getUserBase(): UserBaseModel
    fun getOrganizationDetails(): OrganizationDetails?
    fun isSessionValid(): Boolean
    fun isNetworkConnected(): Boolean
    fun isSharingEnabled(): Boolean
    fun isFirstLaunch(): Boolean
    fun isStateValid(): Boolean
    fun showErrorMessage(message: String?)
    fun updateBadge(newMsgCount: Int?)
    fun handleRetrofitError(e: RetrofitException?, bundle: Bundle?, tag: String?)
    fun isProgressShowing(): Boolean
    fun trackEvent(id: Int?, type: String?, name: String?, source: String?, extra: String?)
    fun navigateAfterLogin()
    fun checkPermissions(vararg permissions: String): Array<PermissionResult>

    /**
     * A retry the screen offered for [tag] was taken.
     */
    fun onTaskResult(bundle: Bundle?, tag: String?)
    /**
     * Like onTaskResult, but reached from a retry offered through showApiError rather than
     * handleRetrofitError; the bundle and tag come back as they were passed.
     */
    fun onTaskResultSwitch(bundle: Bundle?, tag: String?)
}
