/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.base

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class LaunchViewModel @Inject constructor() : ViewModel()
