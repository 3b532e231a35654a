/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.main.quick

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class QuickActionsViewModel @Inject constructor() : ViewModel()
