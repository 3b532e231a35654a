/*
 * Hands the BaseView given at construction to its ScreenComponent.
 */
package app.client.core.di.modules

import app.ui.base.BaseView
import dagger.Module
import dagger.Provides

@Module
class ScreenModule(private val baseView: BaseView) {

    @Provides
    fun provideBaseView(): BaseView = baseView
}
