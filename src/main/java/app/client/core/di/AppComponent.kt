package app.client.core.di

import app.client.core.di.modules.AppModule
import app.client.core.di.modules.ScreenModule
import app.data.DataManager
import dagger.Component
import javax.inject.Singleton

/**
 * The app-wide graph: data manager, schedulers, subscriptions and the Application; screens get theirs
 * from [screenComponent].
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun dataManager(): DataManager

    /**
     * Each call builds a new screen graph around one view. That graph shares this component's
     * singletons.
     */
    fun screenComponent(screenModule: ScreenModule): ScreenComponent
}
