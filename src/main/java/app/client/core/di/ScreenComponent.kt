package app.client.core.di

import app.client.core.di.modules.ScreenModule
import app.client.core.di.modules.ViewModelModule
import app.course.coupon.overview.CouponOverviewActivity
import app.ui.bundle.overview.BundleOverviewActivity
import app.ui.courseoverview.presenter.CourseOverviewActivity
import app.ui.courseoverview.presenter.OnlineOverviewActivity
import app.ui.home.MainActivity
import app.videostore.content.offline.ContentFragment
import dagger.Subcomponent

/**
 * One screen's graph: the screen as BaseView, its presenters and the view model factory.
 */
@Subcomponent(modules = [ScreenModule::class, ViewModelModule::class])
interface ScreenComponent {
    fun inject(activity: MainActivity)

    fun inject(fragment: ContentFragment)

    fun inject(activity: CouponOverviewActivity)

    fun inject(activity: BundleOverviewActivity)

    fun inject(activity: OnlineOverviewActivity)

    fun inject(activity: CourseOverviewActivity)
}
