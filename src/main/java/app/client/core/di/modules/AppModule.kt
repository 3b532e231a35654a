/*
 * Supplies the app-wide objects for AppComponent. Application and Context are the same instance.
 * DataManager, AppPrefsStore and ApiService are singletons for the component's life. The scheduler
 * provider and CompositeDisposable are unscoped, so each injection gets a fresh one. ApiService
 * reads the prefs store, so its base URL is fixed when the singleton is first built.
 */
package app.client.core.di.modules

import android.app.Application
import android.content.Context
import app.data.AppDataManager
import app.data.DataManager
import app.network.api.ApiService
import app.prefs.AppPrefsStore
import app.utils.rx.AppSchedulerProvider
import app.utils.rx.SchedulerProvider
import co.classplus.app.R
import co.classplus.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    /**
     * Returns the same object as provideContext.
     */
    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    /**
     * AppDataManager is bound as the single DataManager.
     */
    @Provides
    @Singleton
    fun provideDataManager(appDataManager: AppDataManager): DataManager = appDataManager

    /**
     * One store per component, and provideApiService reads it.
     */
    @Provides
    @Singleton
    fun providePrefsStore(): AppPrefsStore = AppPrefsStore(application)

    /**
     * Unscoped, so every injection builds a new AppSchedulerProvider.
     */
    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()

    /**
     * A new one per injection, so disposing one holder's subscriptions does not clear another's.
     */
    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()

    /**
     * The server is a setting: the stored [KEY_API_BASE_URL] (written through PrefsStore.setKeyValue), else the
     * api_base_url string resource.
     */
    @Provides
    @Singleton
    fun provideApiService(prefsStore: AppPrefsStore): ApiService = Retrofit.Builder()
            .baseUrl(prefsStore.getKeyValue(KEY_API_BASE_URL) ?: application.getString(R.string.api_base_url))
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

    /**
     * The prefs key is read once, when ApiService is first built, so a value stored later is used
     * only by a new component. Retrofit's baseUrl needs a trailing "/" when the URL has a path.
     */
    companion object {
        const val KEY_API_BASE_URL = "api_base_url"
    }
}
