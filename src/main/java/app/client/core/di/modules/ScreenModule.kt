package app.client.core.di.modules

import androidx.lifecycle.ViewModelProvider
import app.client.core.ui.base.ViewModelFactory
import app.ui.base.BaseView
import dagger.Module
import dagger.Provides

@Module
class ScreenModule(private val baseView: BaseView) {

    @Provides
    fun provideBaseView(): BaseView = baseView

    @Provides
    fun provideViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory = factory
}
