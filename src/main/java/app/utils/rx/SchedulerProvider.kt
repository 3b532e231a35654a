package app.utils.rx

import io.reactivex.Scheduler

/**
 * Where work runs: [io] for network and disk, [ui] and [mainThread] (the same thread) for results shown on screen.
 * Tests swap in schedulers of their own.
 */
interface SchedulerProvider {
    /**
     * Taken through this interface so tests can substitute their own schedulers.
     */
    fun io(): Scheduler

    fun ui(): Scheduler

    fun mainThread(): Scheduler
}
