/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.growth.events.stats

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class EventStatsViewModel @Inject constructor() : ViewModel()
