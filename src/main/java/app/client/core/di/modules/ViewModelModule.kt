package app.client.core.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.client.core.data.sync.events.SyncEventsViewModel
import app.client.core.ui.base.AccountViewModel
import app.client.core.ui.base.LaunchViewModel
import app.client.core.ui.base.ProfileViewModel
import app.client.core.ui.base.ViewModelFactory
import app.client.core.ui.base.init.InitViewModel
import app.client.core.ui.common.components.actions.history.ActionHistoryViewModel
import app.client.core.ui.content.batches.BatchDetailsViewModel
import app.client.core.ui.content.batches.BatchListViewModel
import app.client.core.ui.content.chat.ChatViewModel
import app.client.core.ui.content.live.LiveViewModel
import app.client.core.ui.content.resources.attachments.AttachmentsViewModel
import app.client.core.ui.content.sessions.SessionsViewModel
import app.client.core.ui.content.store.library.groups.LibraryGroupsViewModel
import app.client.core.ui.content.store.library.uploads.SUploadVideoViewModel
import app.client.core.ui.content.store.library.uploads.UploadDetailsViewModel
import app.client.core.ui.content.store.reports.StoreReportsViewModel
import app.client.core.ui.content.store.upload.StoreUploadViewModel
import app.client.core.ui.content.store.wallet.WalletViewModel
import app.client.core.ui.content.tasks.queue.TaskDetailsViewModel
import app.client.core.ui.content.tasks.queue.TaskListViewModel
import app.client.core.ui.content.tasks.queue.TaskQueueViewModel
import app.client.core.ui.content.video.library.VideoLibraryViewModel
import app.client.core.ui.content.video.library.extras.VideoExtrasViewModel
import app.client.core.ui.growth.events.stats.EventStatsViewModel
import app.client.core.ui.growth.goals.GoalsViewModel
import app.client.core.ui.home.course.CourseViewModel
import resources.ResourcesViewModel
import app.client.core.ui.home.course.resources.groups.ResourceGroupsViewModel
import app.client.core.ui.home.course.resources.items.ResourceItemsViewModel
import app.client.core.ui.home.course.schedule.hours.calendar.CalendarViewModel
import app.client.core.ui.home.course.settings.access.AccessSettingsViewModel
import app.ui.batch.tests.TestsViewModel
import app.client.core.ui.home.course.users.CourseUsersViewModel
import app.client.core.ui.home.course.users.widgets.UserWidgetsViewModel
import app.client.core.ui.home.course.videos.CourseVideosViewModel
import app.client.core.ui.home.dashboard.DashboardViewModel
import app.client.core.ui.home.info.support.SupportViewModel
import app.ui.home.MainViewModel
import app.client.core.ui.home.main.quick.QuickActionsViewModel
import app.client.core.ui.home.tabs.admin.forms.AdminFormsViewModel
import app.client.core.ui.home.tabs.admin.forms.FormDetailsViewModel
import app.client.core.ui.home.tabs.admin.forms.FormEditorViewModel
import app.client.core.ui.home.tabs.content.list.ContentFilterViewModel
import app.client.core.ui.home.tabs.content.list.ContentItemsViewModel
import app.client.core.ui.home.tabs.content.list.ContentListViewModel
import app.client.core.ui.home.tabs.content.list.ContentSearchViewModel
import dagger.Binds
import dagger.Module

/**
 * Dagger module that makes each listed view model available as a ViewModel; calls to it are
 * generated, never written by hand.
 */
@Module
abstract class ViewModelModule {

    @Binds
    abstract fun bindSUploadVideoViewModel(viewModel: SUploadVideoViewModel): ViewModel

    @Binds
    abstract fun bindResourceGroupsViewModel(viewModel: ResourceGroupsViewModel): ViewModel

    @Binds
    abstract fun bindCalendarViewModel(viewModel: CalendarViewModel): ViewModel

    @Binds
    abstract fun bindAccessSettingsViewModel(viewModel: AccessSettingsViewModel): ViewModel

    @Binds
    abstract fun bindTestsViewModel(viewModel: TestsViewModel): ViewModel

    @Binds
    abstract fun bindCourseViewModel(viewModel: CourseViewModel): ViewModel

    @Binds
    abstract fun bindQuickActionsViewModel(viewModel: QuickActionsViewModel): ViewModel

    @Binds
    abstract fun bindEventStatsViewModel(viewModel: EventStatsViewModel): ViewModel

    /**
     * Every binding returns the same ViewModel type and carries no map key, so Dagger cannot tell
     * these entries apart by return type alone.
     */
    @Binds
    abstract fun bindLaunchViewModel(viewModel: LaunchViewModel): ViewModel

    @Binds
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    abstract fun bindAccountViewModel(viewModel: AccountViewModel): ViewModel

    @Binds
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    @Binds
    abstract fun bindSessionsViewModel(viewModel: SessionsViewModel): ViewModel

    @Binds
    abstract fun bindUserWidgetsViewModel(viewModel: UserWidgetsViewModel): ViewModel

    @Binds
    abstract fun bindBatchDetailsViewModel(viewModel: BatchDetailsViewModel): ViewModel

    @Binds
    abstract fun bindLiveViewModel(viewModel: LiveViewModel): ViewModel

    @Binds
    abstract fun bindStoreReportsViewModel(viewModel: StoreReportsViewModel): ViewModel

    @Binds
    abstract fun bindInitViewModel(viewModel: InitViewModel): ViewModel

    /**
     * The only binding that is not a view model: any request for ViewModelProvider.Factory gets
     * ViewModelFactory.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * SyncEventsViewModel is in the data.sync package, not under ui, yet is bound the same way as
     * the screen view models.
     */
    @Binds
    abstract fun bindSyncEventsViewModel(viewModel: SyncEventsViewModel): ViewModel

    @Binds
    abstract fun bindDashboardViewModel(viewModel: DashboardViewModel): ViewModel

    @Binds
    abstract fun bindAttachmentsViewModel(viewModel: AttachmentsViewModel): ViewModel

    @Binds
    abstract fun bindLibraryGroupsViewModel(viewModel: LibraryGroupsViewModel): ViewModel

    @Binds
    abstract fun bindUploadDetailsViewModel(viewModel: UploadDetailsViewModel): ViewModel

    @Binds
    abstract fun bindTaskListViewModel(viewModel: TaskListViewModel): ViewModel

    @Binds
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds
    abstract fun bindContentListViewModel(viewModel: ContentListViewModel): ViewModel

    @Binds
    abstract fun bindContentItemsViewModel(viewModel: ContentItemsViewModel): ViewModel

    @Binds
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    abstract fun bindCourseUsersViewModel(viewModel: CourseUsersViewModel): ViewModel

    @Binds
    abstract fun bindActionHistoryViewModel(viewModel: ActionHistoryViewModel): ViewModel

    @Binds
    abstract fun bindAdminFormsViewModel(viewModel: AdminFormsViewModel): ViewModel

    @Binds
    abstract fun bindContentFilterViewModel(viewModel: ContentFilterViewModel): ViewModel

    @Binds
    abstract fun bindVideoExtrasViewModel(viewModel: VideoExtrasViewModel): ViewModel

    @Binds
    abstract fun bindTaskQueueViewModel(viewModel: TaskQueueViewModel): ViewModel

    @Binds
    abstract fun bindCourseVideosViewModel(viewModel: CourseVideosViewModel): ViewModel

    @Binds
    abstract fun bindGoalsViewModel(viewModel: GoalsViewModel): ViewModel

    @Binds
    abstract fun bindFormDetailsViewModel(viewModel: FormDetailsViewModel): ViewModel

    @Binds
    abstract fun bindSupportViewModel(viewModel: SupportViewModel): ViewModel

    /**
     * ResourcesViewModel is imported from the top-level resources package, not the app.client.core
     * tree the others use.
     */
    @Binds
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    @Binds
    abstract fun bindWalletViewModel(viewModel: WalletViewModel): ViewModel

    @Binds
    abstract fun bindVideoLibraryViewModel(viewModel: VideoLibraryViewModel): ViewModel

    @Binds
    abstract fun bindTaskDetailsViewModel(viewModel: TaskDetailsViewModel): ViewModel

    @Binds
    abstract fun bindStoreUploadViewModel(viewModel: StoreUploadViewModel): ViewModel

    @Binds
    abstract fun bindContentSearchViewModel(viewModel: ContentSearchViewModel): ViewModel

    @Binds
    abstract fun bindFormEditorViewModel(viewModel: FormEditorViewModel): ViewModel

    @Binds
    abstract fun bindResourceItemsViewModel(viewModel: ResourceItemsViewModel): ViewModel

}
