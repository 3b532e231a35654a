/*
 * Sets up process-wide state in onCreate: the static instance and context fields, and the Dagger
 * AppComponent built with an AppModule over this application. The lateinit fields throw
 * UninitializedPropertyAccessException if they are read before onCreate has run.
 */
package co.classplus.app

import android.app.Application
import android.content.Context
import app.client.core.di.AppComponent
import app.client.core.di.DaggerAppComponent
import app.client.core.di.modules.AppModule

/**
 * The app process: keeps the application context reachable from code without one.
 */
class ClassplusApplication : Application() {

    /**
     * Created on first request, once the application is set up, and then reused for the life of
     * the process.
     */
    private val progressTracker by lazy { CourseProgressTracker(this) }

    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        appContext = applicationContext
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

    fun getCourseProgressTracker(): CourseProgressTracker = progressTracker

    companion object {
        lateinit var instance: ClassplusApplication
            private set
        lateinit var context: Context
            private set
        lateinit var appContext: Context
            private set
    }
}
