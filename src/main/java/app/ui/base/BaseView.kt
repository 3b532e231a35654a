/*
 * Declares what a view model may ask of its screen, as BaseActivity implements it. That covers
 * checks of session, network and lifecycle state, saving each kind of login result, and showing
 * messages and failed calls. A view model must be handed to attach before the error methods can
 * send a retry back to it.
 */
package app.ui.base

import android.os.Bundle
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.network.retrofit.RetrofitException

/**
 * The screen as a view model sees it: session state, saving what was signed in, and how results are shown.
 */
interface BaseView {
    /**
     * Until this is called, a retry taken on an error dialog reaches no view model.
     */
    fun attach(handler: BaseErrorHandler)
    /**
     * Non-null counterpart of getOrganizationDetails, which returns null when nothing was saved.
     */
    fun getOrganization(): OrganizationDetails
    fun getUserBase(): UserBaseModel
    fun getOrganizationDetails(): OrganizationDetails?
    fun isSessionValid(): Boolean
    fun isNetworkConnected(): Boolean
    fun isSharingEnabled(): Boolean
    fun isFirstLaunch(): Boolean
    fun isStateValid(): Boolean
    fun showErrorMessage(message: String?)
    fun showMessage(message: String?)
    fun updateBadge(newMsgCount: Int?)
    /**
     * In BaseActivity this and handleApiError send a retry to onTaskResult, while showApiError
     * sends it to onTaskResultSwitch.
     */
    fun handleRetrofitError(e: RetrofitException?, bundle: Bundle?, tag: String?)
    fun showApiError(e: RetrofitException?, bundle: Bundle?, tag: String?)
    fun handleApiError(e: RetrofitException?, bundle: Bundle?, tag: String?)
    fun isProgressShowing(): Boolean
    fun setProgressShowing(showing: Boolean)
    fun trackEvent(id: Int?, type: String?, name: String?, source: String?, extra: String?)
    fun navigateAfterLogin()
    fun checkPermissions(vararg permissions: String): Array<PermissionResult>
    fun saveUserDetails(userLoginDetails: UserLoginDetails)
    fun saveTutorDetails(tutorLoginDetails: TutorLoginDetails)
    fun saveGuestDetails(guestLoginDetails: GuestLoginDetails)
    fun saveStudentDetails(studentLoginDetails: StudentLoginDetails)
    fun saveParentDetails(parentLoginDetails: ParentLoginDetails)
    fun saveOrganization(organizationDetails: OrganizationDetails)
    fun clearSession()
    /**
     * Drops only the in-memory user and organization; clearSession also wipes storage.
     */
    fun resetState()
}
