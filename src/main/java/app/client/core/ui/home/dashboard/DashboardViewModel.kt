/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.dashboard

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class DashboardViewModel @Inject constructor() : ViewModel()
