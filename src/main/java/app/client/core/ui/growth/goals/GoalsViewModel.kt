/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.growth.goals

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class GoalsViewModel @Inject constructor() : ViewModel()
