/*
 * Gives every screen one shared implementation of the calls its presenter and its view model make.
 * Loading is a single progress dialog held in a field, and messages are short toasts. A failure
 * becomes a retry dialog whose Retry button runs either a Runnable passed in or the handler given
 * to attach. Login results are written through the injected DataManager. The user and organization
 * are also kept in fields of this instance, so another screen instance starts without them until
 * it saves its own. Subclasses must inject themselves through screenComponent before anything
 * reads dataManager.
 */
package app.ui.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.client.core.di.ScreenComponent
import app.client.core.di.modules.ScreenModule
import app.data.AppDataManager
import app.data.DataManager
import app.ui.home.MainActivity
import app.utils.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.R
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.network.retrofit.RetrofitException
import com.google.gson.Gson
import javax.inject.Inject

/**
 * What every screen does for its presenter (MvpView) and its view model (BaseView): progress, messages,
 * retries, and saving the signed-in user and organization.
 */
abstract class BaseActivity : FragmentActivity(), MvpView, BaseView {

    /**
     * Filled when a subclass calls screenComponent.inject(this); until then any method that reads
     * it throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Set by attach; while it is null, a retry taken from an error dialog does nothing.
     */
    private var errorHandler: BaseErrorHandler? = null
    /**
     * At most one dialog exists at a time: showLoading reuses it while it is showing, and
     * hideLoading drops it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Held in memory for this instance only; saveOrganization sets it and resetState clears it.
     */
    private var organization: OrganizationDetails? = null
    private var userBase: UserBaseModel? = null

    /**
     * Built on first use, so a screen that never injects never builds it.
     */
    val screenComponent: ScreenComponent by lazy {
        ClassplusApplication.instance.appComponent.screenComponent(ScreenModule(this))
    }

    override fun getContext(): Context = this

    override fun showLoading() {
        // A second call while the dialog is up shows nothing new, so repeated show calls never
        // stack dialogs.
        if (progressDialog?.isShowing != true) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true)
        }
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
        // Nulled so the next showLoading builds a fresh dialog instead of checking a dismissed
        // one.
        progressDialog = null
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showLoader() = showLoading()

    override fun hideLoader() = hideLoading()

    override fun isProgressShowing(): Boolean = progressDialog?.isShowing == true

    override fun setProgressShowing(showing: Boolean) = if (showing) showLoading() else hideLoading()

    override fun showMessage(message: String?) {
        // Null or empty messages are dropped without showing anything.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(resId: Int) = showMessage(getString(resId))

    override fun showToast(message: String?) = showMessage(message)

    override fun showErrorMessage(message: String?) = showMessage(message)

    override fun showRetry(message: String?, retry: Runnable) {
        // A null message falls back to the generic error text; Cancel only closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(message ?: getString(R.string.something_went_wrong))
            .setPositiveButton(R.string.retry) { _, _ -> retry.run() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun attach(handler: BaseErrorHandler) {
        errorHandler = handler
    }

    /** A retry the user takes goes back to the view model through onTaskResult. */
    override fun handleRetrofitError(e: RetrofitException?, bundle: Bundle?, tag: String?) =
        showRetry(e?.errorMessage) { errorHandler?.onTaskResult(bundle, tag) }

    override fun handleApiError(e: RetrofitException?, bundle: Bundle?, tag: String?) = handleRetrofitError(e, bundle, tag)

    /** As handleRetrofitError, but the retry goes through onTaskResultSwitch. */
    override fun showApiError(e: RetrofitException?, bundle: Bundle?, tag: String?) =
        showRetry(e?.errorMessage) { errorHandler?.onTaskResultSwitch(bundle, tag) }

    /**
     * Never null: it returns a new OrganizationDetails when none was saved, so use
     * getOrganizationDetails to tell the two cases apart.
     */
    override fun getOrganization(): OrganizationDetails = organization ?: OrganizationDetails()

    override fun getOrganizationDetails(): OrganizationDetails? = organization

    override fun getUserBase(): UserBaseModel = userBase ?: UserBaseModel()

    /**
     * Only checks that a stored access token exists and is non-empty, not that the server still
     * accepts it.
     */
    override fun isSessionValid(): Boolean = !dataManager.getAccessToken().isNullOrEmpty()

    @Suppress("DEPRECATION")
    override fun isNetworkConnected(): Boolean =
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    override fun isSharingEnabled(): Boolean = dataManager.isAppSharingEnabled()

    override fun isFirstLaunch(): Boolean = !dataManager.getOnboardingDone()

    /**
     * False once the activity is finishing or destroyed, so results that arrive late can skip
     * touching views.
     */
    override fun isStateValid(): Boolean = !isFinishing && !isDestroyed

    override fun updateBadge(newMsgCount: Int?) {
        // A null, zero or negative count clears the subtitle; a count of 3 shows "3".
        actionBar?.subtitle = newMsgCount?.takeIf { it > 0 }?.toString()
    }

    override fun trackEvent(id: Int?, type: String?, name: String?, source: String?, extra: String?) {
        Log.i("Event", "$name id=$id type=$type source=$source extra=$extra")
    }

    override fun navigateAfterLogin() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing this screen keeps Back from returning to it after login.
        finish()
    }

    /**
     * Only checks and never requests: one result per name, in the order the names were given.
     */
    override fun checkPermissions(vararg permissions: String): Array<PermissionResult> = permissions
        .map { PermissionResult(it, checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) }.toTypedArray()

    override fun saveUserDetails(userLoginDetails: UserLoginDetails) {
        // The user object is kept in memory and its fields are stored one by one, with the
        // logged-in mode written last.
        val user = userLoginDetails.user
        userBase = user
        dataManager.setUserId(user.id)
        dataManager.setUserType(user.type)
        dataManager.setName(user.name)
        dataManager.setMobile(user.mobile)
        dataManager.setAuthEmail(user.email)
        dataManager.setAuthAvatarUrl(user.imageUrl)
        dataManager.setLoginMode(AppConstants.LoginMode.MODE_LOGGED_IN.type)
    }

    override fun saveTutorDetails(tutorLoginDetails: TutorLoginDetails) =
        dataManager.setIntByKey(AppDataManager.KEY_TUTOR_ID, tutorLoginDetails.tutorId)

    override fun saveGuestDetails(guestLoginDetails: GuestLoginDetails) =
        dataManager.setIntByKey(AppDataManager.KEY_GUEST_ID, guestLoginDetails.guestId)

    override fun saveStudentDetails(studentLoginDetails: StudentLoginDetails) {
        dataManager.setIntByKey(AppDataManager.KEY_STUDENT_ID, studentLoginDetails.studentId)
        // A null parents list is stored as the empty JSON array "[]", not as null.
        dataManager.setKeyValue(AppDataManager.KEY_PARENTS, Gson().toJson(studentLoginDetails.parents.orEmpty()))
    }

    override fun saveParentDetails(parentLoginDetails: ParentLoginDetails) {
        dataManager.setIntByKey(AppDataManager.KEY_PARENT_ID, parentLoginDetails.parentId)
        dataManager.setKeyValue(AppDataManager.KEY_CHILDREN, Gson().toJson(parentLoginDetails.children.orEmpty()))
    }

    override fun saveOrganization(organizationDetails: OrganizationDetails) {
        organization = organizationDetails
        dataManager.setOrgCode(organizationDetails.orgCode)
    }

    override fun clearSession() {
        // Storage is cleared first and then the in-memory user and organization; resetState alone
        // would leave storage untouched.
        dataManager.clearAll()
        resetState()
    }

    override fun resetState() {
        organization = null
        userBase = null
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog's window is not left on a destroyed activity.
        hideLoading()
        super.onDestroy()
    }
}
