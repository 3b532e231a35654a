/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.tasks.queue

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class TaskListViewModel @Inject constructor() : ViewModel()
