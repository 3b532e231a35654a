/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.common.components.actions.history

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ActionHistoryViewModel @Inject constructor() : ViewModel()
