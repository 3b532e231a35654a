package app.ui.base

import android.os.Bundle

/**
 * Screens call onAttach after injection in onCreate, and onDetach in onDestroy before super.
 */
interface MvpPresenter<V : MvpView> {
    fun onAttach(mvpView: V)
    fun onDetach()

    /**
     * Repeats the failed call that [tag] names, with the inputs saved in [bundle].
     */
    fun retryCall(bundle: Bundle?, tag: String?)
}
