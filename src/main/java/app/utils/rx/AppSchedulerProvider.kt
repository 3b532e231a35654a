package app.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Network and disk work on the io pool, results on the main thread.
 */
class AppSchedulerProvider @Inject constructor() : SchedulerProvider {
    /**
     * The io pool grows on demand, so it suits blocking calls rather than CPU-heavy work.
     */
    override fun io(): Scheduler = Schedulers.io()

    /**
     * ui and mainThread return the same scheduler.
     */
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
