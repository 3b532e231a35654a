/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.store.library.uploads

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SUploadVideoViewModel @Inject constructor() : ViewModel()
