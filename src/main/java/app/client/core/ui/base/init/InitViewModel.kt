/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.base.init

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class InitViewModel @Inject constructor() : ViewModel()
