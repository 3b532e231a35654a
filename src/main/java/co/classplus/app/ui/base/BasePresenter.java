package co.classplus.app.ui.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import app.data.DataManager;
import app.ui.base.MvpPresenter;
import app.ui.base.MvpView;
import app.utils.AppConstants;
import app.utils.rx.SchedulerProvider;
import co.classplus.app.R;
import co.classplus.app.data.network.retrofit.RetrofitException;
import io.reactivex.disposables.CompositeDisposable;

/**
 * What every presenter shares: the data manager, schedulers, its subscriptions, the attached view and how a
 * failed call is shown and retried.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    /**
     * Null before attach and after detach; check isViewAttached before using it.
     */
    private V mvpView;

    @Inject
    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // Uses clear, not dispose, so the same CompositeDisposable still takes new subscriptions
        // after a later attach.
        compositeDisposable.clear();
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    /**
     * Same as getMvpView; null when detached.
     */
    public V getView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public String getAccessToken() {
        return dataManager.getAccessToken();
    }

    /**
     * Compares the stored user type with the role's value; when the stored type matches neither
     * role, both isStudent and isTutor are false.
     */
    public boolean isStudent() {
        return dataManager.getUserType() == AppConstants.UserRole.STUDENT.getValue();
    }

    public boolean isTutor() {
        return dataManager.getUserType() == AppConstants.UserRole.TUTOR.getValue();
    }

    /**
     * A conversation a tutor creates says where it was created from.
     */
    public boolean shouldSetConversationSource() {
        return isTutor();
    }

    public void handleError(@Nullable Throwable e, @Nullable Bundle bundle) {
        handleError(e, bundle, null);
    }

    /**
     * Shows the failure's message (a generic one when there is none); with a tag, the screen offers to retry,
     * which calls {@link #retryCall(Bundle, String)} with the same bundle and tag.
     */
    public void handleError(@Nullable Throwable e, @Nullable Bundle bundle, @Nullable String tag) {
        // With no attached view there is nowhere to show the failure, so it is dropped.
        if (!isViewAttached()) {
            return;
        }
        // For a RetrofitException only the server's text is shown, never its "code reason"
        // message; other throwables show their own message.
        String message = e instanceof RetrofitException ? ((RetrofitException) e).getErrorMessage()
                : e != null ? e.getMessage() : null;
        if (TextUtils.isEmpty(message)) {
            message = mvpView.getContext().getString(R.string.something_went_wrong);
        }
        if (tag == null) {
            mvpView.showMessage(message);
        } else {
            // The retry keeps this failure's bundle and tag, so an override can tell which call to
            // repeat.
            mvpView.showRetry(message, () -> retryCall(bundle, tag));
        }
    }

    /**
     * Presenters with calls to repeat override this; the base has none.
     */
    @Override
    public void retryCall(@Nullable Bundle bundle, @Nullable String tag) {
    }
}
