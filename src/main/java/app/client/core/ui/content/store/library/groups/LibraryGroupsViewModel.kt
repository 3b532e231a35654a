/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.store.library.groups

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class LibraryGroupsViewModel @Inject constructor() : ViewModel()
