/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.data.sync.events

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SyncEventsViewModel @Inject constructor() : ViewModel()
