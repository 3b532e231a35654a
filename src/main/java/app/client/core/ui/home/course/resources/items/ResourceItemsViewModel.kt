/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.course.resources.items

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ResourceItemsViewModel @Inject constructor() : ViewModel()
