/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.batches

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BatchListViewModel @Inject constructor() : ViewModel()
