/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.tabs.content.list

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ContentItemsViewModel @Inject constructor() : ViewModel()
