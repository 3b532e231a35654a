/*
 * Builds a per-screen graph under AppComponent, which creates it from a ScreenModule that carries
 * the screen as BaseView. Each inject method fills the @Inject fields of one screen type, such as
 * a presenter. The screens shown here call screenComponent.inject(this) in onCreate, before
 * onAttach. Dagger picks the overload by static type, so a new screen needs its own inject method
 * here before its fields can be filled.
 */
package app.client.core.di

import app.chat.participants.ParticipantsActivity
import app.client.core.di.modules.ScreenModule
import app.client.core.di.modules.ViewModelModule
import app.coupon.presenter.CouponActivity
import app.course.detail.CourseDetailActivity
import app.ixdetia.ClassTimingActivity
import app.ui.batch.attendance.ClassEventsActivity
import app.course.coupon.overview.CouponOverviewActivity
import app.ui.bundle.overview.BundleOverviewActivity
import app.ui.courseoverview.presenter.CourseOverviewActivity
import app.ui.courseoverview.presenter.OnlineOverviewActivity
import app.ui.home.MainActivity
import app.videostore.content.offline.ContentActivity
import app.videostore.categories.CourseCategoriesActivity
import app.videostore.content.offline.ContentFragment
import dagger.Subcomponent

/**
 * One screen's graph: the screen as BaseView, its presenters and the view model factory.
 */
@Subcomponent(modules = [ScreenModule::class, ViewModelModule::class])
interface ScreenComponent {
    fun inject(activity: MainActivity)

    fun inject(fragment: ContentFragment)

    fun inject(activity: CouponActivity)

    fun inject(activity: CourseDetailActivity)
    fun inject(activity: ContentActivity)
    /**
     * Fills ParticipantsActivity.presenter.
     */
    fun inject(activity: ParticipantsActivity)
    fun inject(activity: CourseCategoriesActivity)
    fun inject(activity: ClassTimingActivity)

    fun inject(activity: ClassEventsActivity)
    fun inject(activity: CouponOverviewActivity)

    fun inject(activity: BundleOverviewActivity)

    fun inject(activity: OnlineOverviewActivity)

    fun inject(activity: CourseOverviewActivity)
}
