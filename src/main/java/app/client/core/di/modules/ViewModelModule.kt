/*
 * Registers the app's view models with Dagger so they can be created by class. Each @Binds
 * @IntoMap method adds one entry to a multibound map of ViewModel bindings, keyed by the class
 * named in @ViewModelKey. A separate @Binds method makes ViewModelFactory the object handed out
 * wherever a ViewModelProvider.Factory is injected. Dagger reads these declarations at compile
 * time and generates the wiring, so the methods are never called and their order carries no
 * meaning. Adding a screen's view model means adding one more method of the same shape.
 */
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
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(SUploadVideoViewModel::class)
    abstract fun bindSUploadVideoViewModel(viewModel: SUploadVideoViewModel): ViewModel

    /**
     * The key class and the parameter type have to match, and Dagger does not compare them. A key
     * naming one class over a parameter of another would hand the factory an object of the wrong
     * type, which fails only at the cast when that screen asks for its view model.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ResourceGroupsViewModel::class)
    abstract fun bindResourceGroupsViewModel(viewModel: ResourceGroupsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CalendarViewModel::class)
    abstract fun bindCalendarViewModel(viewModel: CalendarViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccessSettingsViewModel::class)
    abstract fun bindAccessSettingsViewModel(viewModel: AccessSettingsViewModel): ViewModel

    /**
     * TestsViewModel comes from the app.ui.batch.tests import, outside the app.client.core tree
     * that most of these view models use; both the key and the parameter resolve through that
     * import.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TestsViewModel::class)
    abstract fun bindTestsViewModel(viewModel: TestsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseViewModel::class)
    abstract fun bindCourseViewModel(viewModel: CourseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(QuickActionsViewModel::class)
    abstract fun bindQuickActionsViewModel(viewModel: QuickActionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EventStatsViewModel::class)
    abstract fun bindEventStatsViewModel(viewModel: EventStatsViewModel): ViewModel

    /**
     * Every binding returns the same ViewModel type; its map key, the view model's class, tells the
     * entries apart, so ViewModelFactory can create each view model by class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LaunchViewModel::class)
    abstract fun bindLaunchViewModel(viewModel: LaunchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountViewModel::class)
    abstract fun bindAccountViewModel(viewModel: AccountViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchListViewModel::class)
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SessionsViewModel::class)
    abstract fun bindSessionsViewModel(viewModel: SessionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UserWidgetsViewModel::class)
    abstract fun bindUserWidgetsViewModel(viewModel: UserWidgetsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchDetailsViewModel::class)
    abstract fun bindBatchDetailsViewModel(viewModel: BatchDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveViewModel::class)
    abstract fun bindLiveViewModel(viewModel: LiveViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StoreReportsViewModel::class)
    abstract fun bindStoreReportsViewModel(viewModel: StoreReportsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InitViewModel::class)
    abstract fun bindInitViewModel(viewModel: InitViewModel): ViewModel

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * None of these methods carries a scope annotation, so how long a bound instance lives follows
     * the binding of the parameter type itself, such as any scope declared on SyncEventsViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SyncEventsViewModel::class)
    abstract fun bindSyncEventsViewModel(viewModel: SyncEventsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DashboardViewModel::class)
    abstract fun bindDashboardViewModel(viewModel: DashboardViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AttachmentsViewModel::class)
    abstract fun bindAttachmentsViewModel(viewModel: AttachmentsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LibraryGroupsViewModel::class)
    abstract fun bindLibraryGroupsViewModel(viewModel: LibraryGroupsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UploadDetailsViewModel::class)
    abstract fun bindUploadDetailsViewModel(viewModel: UploadDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaskListViewModel::class)
    abstract fun bindTaskListViewModel(viewModel: TaskListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ContentListViewModel::class)
    abstract fun bindContentListViewModel(viewModel: ContentListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ContentItemsViewModel::class)
    abstract fun bindContentItemsViewModel(viewModel: ContentItemsViewModel): ViewModel

    /**
     * MainViewModel is imported from app.ui.home rather than app.client.core.ui.home. Moving or
     * renaming that class means changing the import, since both the key and the parameter refer to
     * it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseUsersViewModel::class)
    abstract fun bindCourseUsersViewModel(viewModel: CourseUsersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ActionHistoryViewModel::class)
    abstract fun bindActionHistoryViewModel(viewModel: ActionHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AdminFormsViewModel::class)
    abstract fun bindAdminFormsViewModel(viewModel: AdminFormsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ContentFilterViewModel::class)
    abstract fun bindContentFilterViewModel(viewModel: ContentFilterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoExtrasViewModel::class)
    abstract fun bindVideoExtrasViewModel(viewModel: VideoExtrasViewModel): ViewModel

    /**
     * Map entries contributed by other modules with the same key type join this same map within
     * one component, so a view model bound elsewhere must not also be bound here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TaskQueueViewModel::class)
    abstract fun bindTaskQueueViewModel(viewModel: TaskQueueViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseVideosViewModel::class)
    abstract fun bindCourseVideosViewModel(viewModel: CourseVideosViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GoalsViewModel::class)
    abstract fun bindGoalsViewModel(viewModel: GoalsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FormDetailsViewModel::class)
    abstract fun bindFormDetailsViewModel(viewModel: FormDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SupportViewModel::class)
    abstract fun bindSupportViewModel(viewModel: SupportViewModel): ViewModel

    /**
     * ResourcesViewModel comes from the top-level resources package, so the entry is keyed by that
     * exact class. Another class with the same simple name elsewhere gets no entry from this
     * method.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ResourcesViewModel::class)
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WalletViewModel::class)
    abstract fun bindWalletViewModel(viewModel: WalletViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoLibraryViewModel::class)
    abstract fun bindVideoLibraryViewModel(viewModel: VideoLibraryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaskDetailsViewModel::class)
    abstract fun bindTaskDetailsViewModel(viewModel: TaskDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StoreUploadViewModel::class)
    abstract fun bindStoreUploadViewModel(viewModel: StoreUploadViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ContentSearchViewModel::class)
    abstract fun bindContentSearchViewModel(viewModel: ContentSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FormEditorViewModel::class)
    abstract fun bindFormEditorViewModel(viewModel: FormEditorViewModel): ViewModel

    /**
     * Dagger can also inject this map with Provider<ViewModel> values. A factory that takes
     * providers builds a view model only when its screen asks for it, instead of building every
     * mapped view model up front.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ResourceItemsViewModel::class)
    abstract fun bindResourceItemsViewModel(viewModel: ResourceItemsViewModel): ViewModel

}
