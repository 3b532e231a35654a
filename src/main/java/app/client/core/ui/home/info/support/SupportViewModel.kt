/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.info.support

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SupportViewModel @Inject constructor() : ViewModel()
