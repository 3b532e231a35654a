/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.video.library.extras

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class VideoExtrasViewModel @Inject constructor() : ViewModel()
