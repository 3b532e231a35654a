/*
 * Each create call takes a fresh instance from the matching Provider.
 */
package app.client.core.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates view models from the Dagger map keyed by their class.
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Looks up the exact class first, then the first key that is a subclass of the requested
        // class, and throws if neither matches. For example, asking for ViewModel itself returns
        // whichever map entry comes first.
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("Unknown view model class: $modelClass")
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
