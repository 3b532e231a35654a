/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.video.library

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class VideoLibraryViewModel @Inject constructor() : ViewModel()
