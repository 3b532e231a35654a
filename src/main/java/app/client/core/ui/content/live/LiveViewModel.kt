/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.live

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class LiveViewModel @Inject constructor() : ViewModel()
